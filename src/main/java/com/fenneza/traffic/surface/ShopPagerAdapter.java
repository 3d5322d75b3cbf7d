/*
 * Pager adapter for the loaded shop pages. Like the no-network adapter, it uses each View in
 * shopView.itemViews as its own key, adds and removes pages by position, and reports zero pages
 * when the list is null.
 */
package com.fenneza.traffic.surface;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

final class ShopPagerAdapter extends PagerAdapter{

	final ShopListLoadTask task;

	ShopPagerAdapter(ShopListLoadTask task) {
		this.task = task;
	}

	@Override
	public int getCount() {
		return task.shopView.itemViews == null ? 0 : task.shopView.itemViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
        if(task.shopView.itemViews == null) {
            return null;
        }
        // The same View object is added and returned, which is what lets isViewFromObject match by
        // identity.
        container.addView(task.shopView.itemViews.get(position));
        return task.shopView.itemViews.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if(task.shopView.itemViews != null) {
			// Removal looks the page up by position, so itemViews must still hold the same views
			// when a page is destroyed.
			container.removeView(task.shopView.itemViews.get(position));
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
