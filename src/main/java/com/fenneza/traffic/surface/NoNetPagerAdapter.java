/*
 * ViewPager adapter over the pageViews list of the task's ActiveShopPagerView, used to show the
 * no-network page.
 */
package com.fenneza.traffic.surface;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

final class NoNetPagerAdapter extends PagerAdapter {
	final ShopLoadTask task;

	NoNetPagerAdapter(ShopLoadTask task) {
		this.task = task;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position,
			Object object) {
		View view = this.task.pagerView.pageViews.get(position);
		container.removeView(view);
	}

	@Override
	public final int getCount() {
		return this.task.pagerView.pageViews.size();
	}

	@Override
	public final int getItemPosition(Object object) {
		// Keeps PagerAdapter's default, which reports every item as unchanged.
		return super.getItemPosition(object);
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		// The page view itself is returned as the item key, which is why isViewFromObject compares
		// by identity.
		container.addView(task.pagerView.pageViews.get(position));
		return this.task.pagerView.pageViews.get(position);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
