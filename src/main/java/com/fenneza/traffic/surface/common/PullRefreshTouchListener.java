/*
 * A touch listener that, on every touch, resets field b of the pull-to-refresh view found in the
 * owner's activity to 0.
 */
package com.fenneza.traffic.surface.common;

import android.view.MotionEvent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshView;
import com.fenneza.traffic.surface.R;

final class PullRefreshTouchListener implements View.OnTouchListener {

	final PagerViewInit owner;
	
	PullRefreshTouchListener(final PagerViewInit owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		final PullToRefreshView pullView = 
				(PullToRefreshView) owner.activity.findViewById(R.id.traffic_layout_scroll);
		pullView.b = 0.0F;
		// Returning false leaves the touch unconsumed, so the event still reaches the touched
		// view's normal handling.
		return false;
	}

}
