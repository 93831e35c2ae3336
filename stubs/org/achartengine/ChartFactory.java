// Replacement for the AChartEngine chart library, which no registry serves; written from the app's calls.
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

	/** A view that draws each series of the dataset as a line, styled by the renderer. */
	public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		// Dataset and renderer are not checked; AChartEngine throws when their series counts
		// differ.
		return new GraphicalView(context, dataset, renderer);
	}

}
