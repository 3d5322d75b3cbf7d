package com.fenneza.traffic.surface.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.fenneza.traffic.surface.view.wheel.adapter.BaseWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮：把适配器的各项排成一列，显示其中 visibleItems 项，可拖动、甩动，
 * 也可由 scrollIn()/scrollOut() 滚入滚出。Cyclic, the column repeats without end.
 */
public class WheelView extends ViewGroup {

	static final int SCROLL_DURATION = 600;
	static final int SETTLE_DURATION = 200;
	static final int FRAME_DELAY = 16;

	private final LinearLayout itemsLayout;
	private final Scroller scroller;
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private int visibleItems = 5;
	private boolean cyclic;
	private int itemHeight;

	/** Offset of the column from its resting place, px: positive below, negative above. */
	private int offset;
	/** Whether the running scroll comes from a touch and ends on a whole item. */
	private boolean settleAfter;
	private VelocityTracker velocityTracker;
	private float lastY;

	private final Runnable ticker = new Runnable() {
		@Override
		public void run() {
			tick();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		addView(itemsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** The column holding one view per item. */
	public LinearLayout getItemsLayout() {
		return itemsLayout;
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/** Builds the column anew from the adapter and puts it at its resting place. */
	public void setAdapter(BaseWheelAdapter adapter) {
		stopScrolling();
		itemsLayout.removeAllViews();
		if (adapter != null) {
			for (int i = 0; i < adapter.getItemCount(); i++) {
				itemsLayout.addView(adapter.getView(i, null, itemsLayout));
			}
		}
		offset = 0;
		requestLayout();
		invalidate();
	}

	/** Scrolls the items up into place from below the wheel. */
	public void scrollIn() {
		stopScrolling();
		setOffset(getHeight());
		startScroll(-getHeight(), SCROLL_DURATION, false);
	}

	/** Scrolls the items up and out of the wheel. */
	public void scrollOut() {
		stopScrolling();
		startScroll(-getHeight() - offset, SCROLL_DURATION, false);
	}

	public void stopScrolling() {
		scroller.forceFinished(true);
		removeCallbacks(ticker);
	}

	private void startScroll(int distance, int duration, boolean settle) {
		settleAfter = settle;
		scroller.startScroll(0, offset, 0, distance, duration);
		post(ticker);
	}

	private void tick() {
		boolean running = scroller.computeScrollOffset();
		setOffset(scroller.getCurrY());
		if (running && !scroller.isFinished()) {
			postDelayed(ticker, FRAME_DELAY);
		} else if (settleAfter) {
			settle();
		}
	}

	/** Ends a touch scroll on a whole item, within the column unless cyclic. */
	private void settle() {
		int target = offset;
		if (itemHeight > 0) {
			target = Math.round(offset / (float) itemHeight) * itemHeight;
		}
		target = clamp(target);
		if (target != offset) {
			startScroll(target - offset, SETTLE_DURATION, false);
		}
	}

	private int clamp(int value) {
		if (cyclic) {
			return value;
		}
		int overflow = (itemsLayout.getChildCount() - visibleCount()) * itemHeight;
		return Math.max(-Math.max(overflow, 0), Math.min(0, value));
	}

	private void setOffset(int value) {
		offset = value;
		invalidate();
		float dp = value / getResources().getDisplayMetrics().density;
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScroll(dp);
		}
	}

	private int visibleCount() {
		return Math.min(itemsLayout.getChildCount(), visibleItems);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || itemsLayout.getChildCount() == 0) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			stopScrolling();
			lastY = event.getY();
			velocityTracker = VelocityTracker.obtain();
			velocityTracker.addMovement(event);
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (velocityTracker != null) {
				velocityTracker.addMovement(event);
			}
			setOffset(clamp(offset + Math.round(event.getY() - lastY)));
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int velocity = 0;
			if (velocityTracker != null) {
				velocityTracker.addMovement(event);
				velocityTracker.computeCurrentVelocity(1000);
				velocity = (int) velocityTracker.getYVelocity();
				velocityTracker.recycle();
				velocityTracker = null;
			}
			if (Math.abs(velocity) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
				settleAfter = true;
				scroller.fling(0, offset, 0, velocity, 0, 0, clamp(Integer.MIN_VALUE / 2), clamp(Integer.MAX_VALUE / 2));
				post(ticker);
			} else {
				settle();
			}
			return true;
		default:
			return true;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(),
				LayoutParams.MATCH_PARENT);
		itemsLayout.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int count = itemsLayout.getChildCount();
		itemHeight = count > 0 ? itemsLayout.getMeasuredHeight() / count : 0;
		int width = itemsLayout.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
		int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 列放在顶端，绘制时再移到可见窗口
		itemsLayout.layout(getPaddingLeft(), 0, getPaddingLeft() + itemsLayout.getMeasuredWidth(),
				itemsLayout.getMeasuredHeight());
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		int columnHeight = itemsLayout.getHeight();
		if (columnHeight == 0) {
			return;
		}
		// 可见窗口：visibleItems 项高，竖直居中
		int window = visibleCount() * itemHeight;
		int top = (getHeight() - window) / 2;
		int y = top + offset;
		if (cyclic) {
			y = top + offset % columnHeight;
			if (y > top) {
				y -= columnHeight;
			}
		}
		canvas.save();
		canvas.clipRect(0, top, getWidth(), top + window);
		do {
			canvas.save();
			canvas.translate(0, y);
			drawChild(canvas, itemsLayout, getDrawingTime());
			canvas.restore();
			y += columnHeight;
		} while (cyclic && y < top + window);
		canvas.restore();
	}
}
