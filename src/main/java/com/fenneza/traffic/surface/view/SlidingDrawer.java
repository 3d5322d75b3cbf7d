package com.fenneza.traffic.surface.view;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 底部抽屉：第一个子视图是把手，第二个是内容。
 * Closed, only the handle shows at the bottom; open, the handle sits at the top with the content
 * under it. A click on the handle toggles it; the move is animated in steps by DrawerHandler.
 */
public class SlidingDrawer extends ViewGroup {

	/** Message that DrawerHandler turns into one step(). */
	static final int MSG_STEP = 1000;
	static final int STEP_DELAY = 16;
	static final int DURATION = 300;

	/** True while the drawer moves; the handle ignores clicks then. */
	boolean locked;
	/** True when the drawer is open or opening. */
	boolean expanded;

	View handle;
	View content;

	/** Handle top: 0 when open, getTravel() when closed. */
	int position = -1;
	int fromPosition;
	long startTime;

	final DrawerHandler handler = new DrawerHandler(this, Looper.getMainLooper());

	PositionListener fadeListener;
	Callback slideUpListener;
	DismissListener slideDownListener;

	public SlidingDrawer(Context context) {
		super(context);
	}

	public SlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		handle = getChildAt(0);
		content = getChildAt(1);
		handle.setOnClickListener(new DrawerToggleListener(this, (byte) 0));
	}

	/** Told of every move: the handle's distance from the open place, and the whole way. */
	public void setOnFadeListener(PositionListener listener) {
		this.fadeListener = listener;
	}

	/** Told when the drawer has come to rest closed (the handle then points up). */
	public void setOnSlideUpListener(Callback listener) {
		this.slideUpListener = listener;
	}

	/** Told when the drawer has come to rest open (the handle then points down). */
	public void setOnSlideDownListener(DismissListener listener) {
		this.slideDownListener = listener;
	}

	public boolean isOpened() {
		return expanded;
	}

	public void open() {
		moveTo(true);
	}

	public void close() {
		moveTo(false);
	}

	private void moveTo(boolean open) {
		if (open == expanded) {
			return;
		}
		expanded = open;
		locked = true;
		fromPosition = position < 0 ? getTravel() : position;
		startTime = SystemClock.uptimeMillis();
		handler.removeMessages(MSG_STEP);
		handler.sendEmptyMessage(MSG_STEP);
	}

	/**
	 * One animation step towards the open or closed place; at the end the drawer unlocks and tells
	 * its listener.
	 */
	void step() {
		if (!locked) {
			return;
		}
		int target = expanded ? 0 : getTravel();
		float fraction = (SystemClock.uptimeMillis() - startTime) / (float) DURATION;
		if (fraction >= 1.0F) {
			setPosition(target);
			locked = false;
			if (expanded) {
				if (slideDownListener != null) {
					slideDownListener.onFinished();
				}
			} else if (slideUpListener != null) {
				slideUpListener.onComplete();
			}
			return;
		}
		// 减速移动
		float eased = 1.0F - (1.0F - fraction) * (1.0F - fraction);
		setPosition(fromPosition + Math.round((target - fromPosition) * eased));
		handler.sendEmptyMessageDelayed(MSG_STEP, STEP_DELAY);
	}

	/** How far the handle travels between the closed and the open place. */
	int getTravel() {
		return Math.max(0, getHeight() - (handle == null ? 0 : handle.getHeight()));
	}

	private void setPosition(int newPosition) {
		int delta = newPosition - position;
		position = newPosition;
		if (handle != null && delta != 0) {
			handle.offsetTopAndBottom(delta);
			content.offsetTopAndBottom(delta);
			invalidate();
		}
		if (fadeListener != null && getTravel() > 0) {
			fadeListener.onPositionChanged(position, getTravel());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		measureChild(handle, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		int contentHeight = Math.max(0, height - handle.getMeasuredHeight());
		content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int handleHeight = handle.getMeasuredHeight();
		int travel = Math.max(0, b - t - handleHeight);
		if (!locked || position < 0) {
			position = expanded ? 0 : travel;
		}
		position = Math.min(position, travel);
		handle.layout(0, position, r - l, position + handleHeight);
		content.layout(0, position + handleHeight, r - l, position + handleHeight + content.getMeasuredHeight());
	}
}
