// Replacement for the AChartEngine chart library, which no registry serves; written from the app's calls.
package org.achartengine.renderer;

import android.graphics.Color;

public class XYSeriesRenderer {
	int color = Color.BLUE;
	float lineWidth = 1f;

	public void setColor(int color) {
		this.color = color;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

}
