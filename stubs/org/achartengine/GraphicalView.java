// Stand-in for the chart library (org.achartengine): the view that shows a chart.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.PopupWindow;

import org.achartengine.a.c;

/**
 * Draws the chart. A tap picks the point nearest to it (a()) and clicks the view; a sideways drag
 * pans the chart and dismisses the popup shown over it.
 */
public class GraphicalView extends View {
	private final c chart;
	private final int touchSlop;
	private PopupWindow popupWindow;
	private float downX;
	private float lastX;
	private boolean panning;
	private org.achartengine.b.c picked;

	public GraphicalView(Context context, c chart) {
		super(context);
		this.chart = chart;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public c b() {
		return chart;
	}

	/** The point last tapped, or null before any tap. */
	public org.achartengine.b.c a() {
		return picked;
	}

	public void setPopupWindow(PopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		chart.draw(canvas, getWidth(), getHeight());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			lastX = downX;
			panning = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!panning && Math.abs(event.getX() - downX) > touchSlop) {
				panning = true;
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
			if (panning) {
				chart.pan(event.getX() - lastX);
				lastX = event.getX();
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!panning) {
				picked = chart.nearest(event.getX());
				performClick();
			}
			return true;
		default:
			return true;
		}
	}
}
