// Stand-in for the chart library (org.achartengine): values by category, made into a line of points.
package org.achartengine.b;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
	private final List<Number> categories = new ArrayList<Number>();
	private final List<Double> values = new ArrayList<Double>();

	/** The chart shows no legend, so the title is not kept. */
	public a_2(String title) {
	}

	/** Adds a value for a numbered category, which becomes its x. */
	public void a(double value, Number category) {
		values.add(value);
		categories.add(category);
	}

	public PointSeries a() {
		PointSeries series = new PointSeries();
		for (int i = 0; i < values.size(); i++) {
			series.add(categories.get(i).doubleValue(), values.get(i));
		}
		return series;
	}
}
