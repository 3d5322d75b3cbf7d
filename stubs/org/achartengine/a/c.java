// Stand-in for the chart library (org.achartengine): a line chart of the dataset's series.
package org.achartengine.a;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.achartengine.b.PointSeries;
import org.achartengine.b.d;
import org.achartengine.c.f;
import org.achartengine.e.a_2;

public class c {
	private final d dataset;
	private final org.achartengine.c.d renderer;
	// The plot area of the last drawing, in view pixels.
	private float left;
	private float top;
	private float right;
	private float bottom;

	public c(d dataset, org.achartengine.c.d renderer) {
		this.dataset = dataset;
		this.renderer = renderer;
	}

	public d d() {
		return dataset;
	}

	/** Converts a chart point {x, y} to view pixels {x, y}. */
	public double[] a(double[] point) {
		return new double[] {toX(point[0]), toY(point[1])};
	}

	/** The point of the first series whose x lies nearest to the pixel column; null if none. */
	public org.achartengine.b.c nearest(float x) {
		if (dataset.size() == 0 || dataset.a(0).c().size() == 0) {
			return null;
		}
		a_2<Double, Double> points = dataset.a(0).c();
		int best = 0;
		for (int i = 1; i < points.size(); i++) {
			if (Math.abs(toX(points.a(i)) - x) < Math.abs(toX(points.a(best)) - x)) {
				best = i;
			}
		}
		return new org.achartengine.b.c(points.a(best), points.b(best));
	}

	/** Moves the shown x range by a drag of dx pixels, within the pan limits. */
	public void pan(float dx) {
		if (right <= left) {
			return;
		}
		double shift = -dx * (renderer.xMax - renderer.xMin) / (right - left);
		double[] limits = renderer.panLimits;
		if (limits != null && limits[1] > limits[0]) {
			shift = Math.max(shift, limits[0] - renderer.xMin);
			shift = Math.min(shift, limits[1] - renderer.xMax);
		}
		renderer.xMin += shift;
		renderer.xMax += shift;
	}

	public void draw(Canvas canvas, int width, int height) {
		int[] margins = renderer.margins;
		canvas.drawColor(renderer.marginsColor);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(renderer.labelsTextSize);
		paint.setTypeface(renderer.typeface);
		left = margins[1];
		top = margins[0];
		right = width - margins[3];
		bottom = height - margins[2] - renderer.labelsTextSize * 1.5F;
		paint.setColor(renderer.backgroundColor);
		canvas.drawRect(left, top, right, bottom, paint);
		// A label under each whole x in the shown range.
		paint.setColor(renderer.labelsColor);
		paint.setTextAlign(renderer.xLabelsAlign);
		for (double x = Math.ceil(renderer.xMin); x <= renderer.xMax; x++) {
			canvas.drawText(String.valueOf((int) x), toX(x), height - margins[2], paint);
		}
		paint.setColor(renderer.gridColor);
		canvas.drawLine(left, bottom, right, bottom, paint);
		canvas.save();
		canvas.clipRect(left - renderer.pointSize, 0, right + renderer.pointSize, bottom + renderer.pointSize);
		for (int s = 0; s < dataset.size() && s < renderer.seriesRenderers.size(); s++) {
			drawSeries(canvas, dataset.a(s), renderer.seriesRenderers.get(s));
		}
		canvas.restore();
	}

	private void drawSeries(Canvas canvas, PointSeries series, f style) {
		a_2<Double, Double> points = series.c();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(style.color);
		paint.setStrokeWidth(style.lineWidth);
		paint.setStyle(Paint.Style.STROKE);
		Path line = new Path();
		for (int i = 0; i < points.size(); i++) {
			if (i == 0) {
				line.moveTo(toX(points.a(i)), toY(points.b(i)));
			} else {
				line.lineTo(toX(points.a(i)), toY(points.b(i)));
			}
		}
		canvas.drawPath(line, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(style.valuesTextSize);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < points.size(); i++) {
			float x = toX(points.a(i));
			float y = toY(points.b(i));
			if (style.pointStyle == e.CIRCLE) {
				canvas.drawCircle(x, y, renderer.pointSize, paint);
			} else {
				canvas.drawPoint(x, y, paint);
			}
			if (style.valuesFormat != null) {
				canvas.drawText(style.valuesFormat.format(points.b(i)), x, y - renderer.pointSize - 2, paint);
			}
		}
	}

	private float toX(double x) {
		return (float) (left + (x - renderer.xMin) * (right - left) / (renderer.xMax - renderer.xMin));
	}

	private float toY(double y) {
		return (float) (bottom - (y - renderer.yMin) * (bottom - top) / (renderer.yMax - renderer.yMin));
	}
}
