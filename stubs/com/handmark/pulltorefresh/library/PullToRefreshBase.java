// Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh): the pull-to-refresh base view.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.handmark.pulltorefresh.library.internal.RotateLoadingLayout;

/**
 * A vertical layout of the header (a LoadingLayout, hidden at height 0) above the refreshable view
 * that the subclass creates. Dragging down while the subclass says it is ready (d()) pulls the
 * header open at half the finger's distance; releasing it past its full height starts a refresh
 * and tells the f listener, and b() closes it again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public enum Mode {
		DISABLED, PULL_FROM_START
	}

	public enum Orientation {
		VERTICAL
	}

	private static final float FRICTION = 2.0F;

	/** The refreshable view. */
	public T a;
	/** How far the header is pulled open, in pixels. */
	public float b;

	private final LoadingLayout header;
	private final int touchSlop;
	private Mode mode;
	private j state = j.RESET;
	private float downY;
	private boolean dragging;
	private f<T> refreshListener;
	private e<T> pullListener;

	public PullToRefreshBase(Context context) {
		this(context, null, Mode.PULL_FROM_START);
	}

	public PullToRefreshBase(Context context, Mode mode) {
		this(context, null, mode);
	}

	public PullToRefreshBase(Context context, Mode mode, c style) {
		this(context, null, mode);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		this(context, attrs, Mode.PULL_FROM_START);
	}

	private PullToRefreshBase(Context context, AttributeSet attrs, Mode mode) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		this.mode = mode;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The header reads its optional attributes by index; none are given here, so it takes its
		// defaults.
		TypedArray headerAttrs = context.obtainStyledAttributes(new int[16]);
		header = new RotateLoadingLayout(context, mode, c(), headerAttrs);
		headerAttrs.recycle();
		super.addView(header, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		a = createRefreshableView(context, attrs);
		super.addView(a, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0F));
	}

	public abstract Orientation c();

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view is at its start, so a pull may begin. */
	protected abstract boolean d();

	/** Runs when a refresh has completed and the header is closed. */
	public void a() {
	}

	public final void a(Mode mode) {
		this.mode = mode;
	}

	public final void a(f<T> listener) {
		this.refreshListener = listener;
	}

	public final void a(e<T> listener) {
		this.pullListener = listener;
	}

	/** The refresh is complete: the header closes. */
	public final void b() {
		if (state != j.REFRESHING) {
			return;
		}
		close();
		if (pullListener != null) {
			pullListener.a();
		}
		a();
	}

	/** Children given in a layout file go into the refreshable view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) a).addView(child, index, params);
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (!pullable()) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			dragging = false;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			startDrag(event);
		}
		return dragging;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!pullable()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			dragging = false;
			return d();
		case MotionEvent.ACTION_MOVE:
			startDrag(event);
			if (dragging) {
				pullTo(Math.max(0.0F, event.getY() - downY) / FRICTION);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				release();
			}
			return true;
		default:
			return false;
		}
	}

	private boolean pullable() {
		return mode != Mode.DISABLED && state != j.REFRESHING;
	}

	private void startDrag(MotionEvent event) {
		if (!dragging && d() && event.getY() - downY > touchSlop) {
			dragging = true;
		}
	}

	private void pullTo(float distance) {
		b = distance;
		int pullHeight = header.getPullHeight();
		header.setLayoutHeight((int) distance);
		header.pull(distance / pullHeight);
		if (distance >= pullHeight) {
			if (state != j.RELEASE_TO_REFRESH) {
				header.showReleasing();
				setState(j.RELEASE_TO_REFRESH);
			}
		} else if (state != j.PULL_TO_REFRESH) {
			header.showPullLabel();
			setState(j.PULL_TO_REFRESH);
		}
	}

	private void release() {
		if (state != j.RELEASE_TO_REFRESH) {
			close();
			return;
		}
		header.setLayoutHeight(header.getPullHeight());
		header.showRefreshing();
		setState(j.REFRESHING);
		if (refreshListener != null) {
			refreshListener.a();
		}
	}

	private void close() {
		b = 0.0F;
		header.setLayoutHeight(0);
		header.reset();
		setState(j.RESET);
	}

	private void setState(j state) {
		this.state = state;
		if (pullListener != null) {
			pullListener.a(state);
		}
	}
}
