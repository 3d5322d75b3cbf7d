// Stand-in for the chart library (org.achartengine): a point picked on the chart.
package org.achartengine.b;

public class c {
	private final double x;
	private final double y;

	public c(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double a() {
		return x;
	}

	public double b() {
		return y;
	}
}
