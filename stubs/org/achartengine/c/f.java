// Stand-in for the chart library (org.achartengine): how one series is drawn.
package org.achartengine.c;

import java.text.NumberFormat;

import org.achartengine.a.e;

public class f {
	public int color = 0xff000000;
	public e pointStyle = e.POINT;
	public float lineWidth = 1.0F;
	public int valuesTextSize = 10;
	/** When set, each point's value is written above it. */
	public NumberFormat valuesFormat;

	public void a(int color) {
		this.color = color;
	}

	public void a(e style) {
		this.pointStyle = style;
	}

	public void a(float width) {
		this.lineWidth = width;
	}

	public void b(int textSize) {
		this.valuesTextSize = textSize;
	}

	public void a(NumberFormat format) {
		this.valuesFormat = format;
	}

	// Display switches the caller turns; this chart has one fixed look, so they change nothing.
	public void l() {
	}

	public void n() {
	}

	public void p() {
	}

	public void t() {
	}

	public void h() {
	}
}
