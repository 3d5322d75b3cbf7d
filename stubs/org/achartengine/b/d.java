// Stand-in for the chart library (org.achartengine): the series a chart draws.
package org.achartengine.b;

import java.util.ArrayList;
import java.util.List;

public class d {
	private final List<PointSeries> series = new ArrayList<PointSeries>();

	public void a(PointSeries s) {
		series.add(s);
	}

	public PointSeries a(int index) {
		return series.get(index);
	}

	public int size() {
		return series.size();
	}
}
