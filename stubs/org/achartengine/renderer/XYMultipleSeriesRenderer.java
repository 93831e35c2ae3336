// Replacement for the AChartEngine chart library, which no registry serves; written from the app's calls.
package org.achartengine.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;

/**
 * Unlike AChartEngine, where this renderer only holds settings and the chart classes do the
 * drawing, this stub also draws the whole chart itself in draw.
 */
public class XYMultipleSeriesRenderer {
	private static final int DIVISIONS = 5;
	private final List<XYSeriesRenderer> seriesRenderers = new ArrayList<XYSeriesRenderer>();
	private String chartTitle = "", xTitle = "", yTitle = "";
	private float chartTitleTextSize = 15f, axisTitleTextSize = 12f, labelsTextSize = 10f, legendTextSize = 12f;
	private double xAxisMin, yAxisMin;
	private int labelsColor = Color.LTGRAY, xLabelsColor = Color.LTGRAY;
	private boolean applyBackgroundColor;
	private int backgroundColor = Color.BLACK, marginsColor = Color.TRANSPARENT;

	public void setChartTitle(String chartTitle) {
		this.chartTitle = chartTitle;
	}

	public void setChartTitleTextSize(float size) {
		chartTitleTextSize = size;
	}

	public void setXTitle(String xTitle) {
		this.xTitle = xTitle;
	}

	public void setYTitle(String yTitle) {
		this.yTitle = yTitle;
	}

	public void setAxisTitleTextSize(float size) {
		axisTitleTextSize = size;
	}

	/** The chart is drawn whole: it has no zoom or pan, so this and setPanEnabled change nothing. */
	public void setZoomEnabled(boolean x, boolean y) {
	}

	/**
	 * Empty, as the comment on setZoomEnabled says, whereas AChartEngine's chart view lets the
	 * user pan the chart.
	 */
	public void setPanEnabled(boolean x, boolean y) {
	}

	public void setXAxisMin(double min) {
		xAxisMin = min;
	}

	public void setYAxisMin(double min) {
		yAxisMin = min;
	}

	public void setLabelsTextSize(float size) {
		labelsTextSize = size;
	}

	public void setLegendTextSize(float size) {
		legendTextSize = size;
	}

	public void setLabelsColor(int color) {
		labelsColor = color;
	}

	public void setXLabelsColor(int color) {
		xLabelsColor = color;
	}

	public void setApplyBackgroundColor(boolean apply) {
		applyBackgroundColor = apply;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public void setMarginsColor(int color) {
		marginsColor = color;
	}

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		seriesRenderers.add(renderer);
	}

	/** Draws series i with renderer i, from the axis minima up to the largest values in the series. */
	public void draw(Canvas canvas, XYMultipleSeriesDataset dataset, int width, int height) {
		double maxX = xAxisMin + 1, maxY = yAxisMin + 1;
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				maxX = Math.max(maxX, series.getX(i));
				maxY = Math.max(maxY, series.getY(i));
			}
		}
		float left = labelsTextSize * 3 + axisTitleTextSize * 1.5f, top = chartTitleTextSize * 2;
		float right = width - labelsTextSize * 2;
		float bottom = height - (labelsTextSize + axisTitleTextSize + legendTextSize) * 1.5f;
		float scaleX = (float) ((right - left) / (maxX - xAxisMin));
		float scaleY = (float) ((bottom - top) / (maxY - yAxisMin));

		canvas.drawColor(marginsColor);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		if (applyBackgroundColor) {
			paint.setColor(backgroundColor);
			canvas.drawRect(left, top, right, bottom, paint);
		}
		paint.setColor(labelsColor);
		canvas.drawLine(left, top, left, bottom, paint);
		canvas.drawLine(left, bottom, right, bottom, paint);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(chartTitleTextSize);
		canvas.drawText(chartTitle, (left + right) / 2, chartTitleTextSize * 1.5f, paint);
		paint.setTextSize(axisTitleTextSize);
		canvas.drawText(xTitle, (left + right) / 2, bottom + labelsTextSize * 1.5f + axisTitleTextSize, paint);
		canvas.rotate(-90, axisTitleTextSize, (top + bottom) / 2);
		canvas.drawText(yTitle, axisTitleTextSize, (top + bottom) / 2, paint);
		canvas.rotate(90, axisTitleTextSize, (top + bottom) / 2);

		paint.setTextSize(labelsTextSize);
		for (int d = 0; d <= DIVISIONS; d++) {
			double x = xAxisMin + (maxX - xAxisMin) * d / DIVISIONS;
			double y = yAxisMin + (maxY - yAxisMin) * d / DIVISIONS;
			paint.setColor(xLabelsColor);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(label(x), left + (float) (x - xAxisMin) * scaleX, bottom + labelsTextSize * 1.2f, paint);
			paint.setColor(labelsColor);
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(label(y), left - 4, bottom - (float) (y - yAxisMin) * scaleY + labelsTextSize / 3, paint);
		}
		paint.setTextAlign(Paint.Align.CENTER);

		paint.setTextSize(legendTextSize);
		for (int s = 0; s < dataset.getSeriesCount() && s < seriesRenderers.size(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			paint.setColor(seriesRenderers.get(s).color);
			paint.setStrokeWidth(seriesRenderers.get(s).lineWidth);
			canvas.drawText(series.getTitle(), (left + right) / 2, height - legendTextSize / 2, paint);
			Path path = new Path();
			for (int i = 0; i < series.getItemCount(); i++) {
				float px = left + (float) (series.getX(i) - xAxisMin) * scaleX;
				float py = bottom - (float) (series.getY(i) - yAxisMin) * scaleY;
				if (i == 0) {
					path.moveTo(px, py);
				} else {
					path.lineTo(px, py);
				}
			}
			paint.setStyle(Paint.Style.STROKE);
			canvas.save();
			canvas.clipRect(left, top, right, bottom);
			canvas.drawPath(path, paint);
			canvas.restore();
			paint.setStyle(Paint.Style.FILL);
		}
	}

	private static String label(double value) {
		return value == Math.rint(value) ? Long.toString((long) value) : String.format("%.1f", value);
	}

}
