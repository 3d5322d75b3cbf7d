/*
 * Keeps the tab state of FlowShopActivity in step with its ViewPager. On each page selection it
 * records the previous and current index, highlights the tab, and slides the cursor to sit under
 * the new tab.
 */
package com.fenneza.traffic.surface;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.animation.TranslateAnimation;

/** 业务商城页面切换监听器 */
final class PlanPageChangeListener implements OnPageChangeListener {
    final FlowShopActivity activity;

	PlanPageChangeListener(FlowShopActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int pos) {
		activity.previousIndex = activity.pageIndex;
		activity.pageIndex = pos;
		// 显示下划线
		activity.selectTab(pos);
		// 游标移动动画
		TranslateAnimation animation = new TranslateAnimation(
				activity.cursorX * activity.tabWidth,
				activity.tabWidth * pos, 0.0F, 0.0F);
		// cursorX changes only after the animation was built from its old value. For example, with
		// tabWidth 200, moving from tab 0 to tab 2 slides from x 0 to x 400. Fill-after keeps the
		// cursor at the end point.
		activity.cursorX = pos;
		animation.setFillAfter(true);
		animation.setDuration(300);
		activity.tabCursor.startAnimation(animation);
	}
	
}
