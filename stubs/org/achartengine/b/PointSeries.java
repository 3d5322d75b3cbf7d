// Stand-in for the chart library (org.achartengine): one line of x/y points.
package org.achartengine.b;

import org.achartengine.e.a_2;

public class PointSeries {
	private final a_2<Double, Double> points = new a_2<Double, Double>();

	public void add(double x, double y) {
		points.put(x, y);
	}

	public a_2<Double, Double> c() {
		return points;
	}
}
