// Stand-in for the chart library (org.achartengine): how the whole chart is drawn.
package org.achartengine.c;

import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

public class d {
	public float labelsTextSize = 10.0F;
	public float pointSize = 3.0F;
	/** Top, left, bottom, right. */
	public int[] margins = {20, 30, 10, 20};
	public int marginsColor = 0;
	public int backgroundColor = 0;
	public int gridColor = 0;
	public int labelsColor = 0xff000000;
	public Paint.Align xLabelsAlign = Paint.Align.CENTER;
	public double xMin;
	public double xMax = 1;
	public double yMin;
	public double yMax = 1;
	/** The x range a pan may reach: from, to. */
	public double[] panLimits;
	public Typeface typeface;
	public final List<f> seriesRenderers = new ArrayList<f>();

	public void a(float textSize) {
		labelsTextSize = textSize;
	}

	public void c(float size) {
		pointSize = size;
	}

	public void a(int[] margins) {
		this.margins = margins;
	}

	public void n(int color) {
		marginsColor = color;
	}

	public void a(Paint.Align align) {
		xLabelsAlign = align;
	}

	public void a(double min) {
		xMin = min;
	}

	public void b(double max) {
		xMax = max;
	}

	public void c(double min) {
		yMin = min;
	}

	public void d(double max) {
		yMax = max;
	}

	public void a(double[] limits) {
		panLimits = limits;
	}

	public void a(Typeface typeface) {
		this.typeface = typeface;
	}

	/** Used when no Typeface is given. */
	public void a(String fontName) {
		if (typeface == null) {
			typeface = Typeface.create(fontName, Typeface.NORMAL);
		}
	}

	public void s(int color) {
		labelsColor = color;
	}

	public void b(int color) {
		backgroundColor = color;
	}

	public void c(int color) {
		gridColor = color;
	}

	public void a(f renderer) {
		seriesRenderers.add(renderer);
	}

	// Display switches the caller turns; this chart has one fixed look, so they change nothing.
	public void R() {
	}

	public void c() {
	}

	public void x() {
	}

	public void T() {
	}

	public void W() {
	}

	public void an() {
	}

	public void G() {
	}

	public void I() {
	}

	public void Z() {
	}

	public void C() {
	}

	public void ac() {
	}

	public void D() {
	}

	public void M() {
	}
}
