// Replacement for the AChartEngine chart library, which no registry serves; written from the app's calls.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {
	private final List<XYSeries> series = new ArrayList<XYSeries>();

	/**
	 * Not synchronized, unlike AChartEngine's dataset.
	 */
	public void addSeries(XYSeries added) {
		series.add(added);
	}

	public int getSeriesCount() {
		return series.size();
	}

	public XYSeries getSeriesAt(int index) {
		return series.get(index);
	}

}
