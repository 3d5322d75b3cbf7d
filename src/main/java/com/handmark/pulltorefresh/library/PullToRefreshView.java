/*
 * A vertical pull-to-refresh view whose content is a LinearLayout built from the same attributes
 * and given a fixed resource id. d() reports true only at zero scroll offset. a() forwards to an
 * optional Handler supplied through setHandler.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenneza.traffic.surface.R;

public class PullToRefreshView extends PullToRefreshBase {
	/**
	 * Stays null until setHandler is called; while null, a() does nothing.
	 */
	Handler handler;
	public PullToRefreshView(Context context) {
		super(context);
	}

	public PullToRefreshView(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshView(Context context, Mode mode,
			c animStyle) {
		super(context, mode, animStyle);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Always vertical, whatever mode or style the constructor received.
	 */
	@Override
	public final Orientation c() {
		return Orientation.VERTICAL;
	}

	@Override
	protected final View createRefreshableView(Context context,
			AttributeSet attrs) {
		LinearLayout scrollView;
		scrollView = new LinearLayout(context,attrs);

		scrollView.setId(R.id.scrollview);
		return scrollView;
	}

	// ready to pull only while the content is scrolled to the top
	@Override
	protected final boolean d() {
		return ((ViewGroup) a).getScrollY() == 0;
	}

	// notifies the registered handler with an empty message 0
	@Override
	public final void a() {
		if(handler!=null){
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Replaces any earlier handler; passing null stops further messages.
	 */
	public final void setHandler(Handler handler) {
		this.handler = handler;
	}
}
