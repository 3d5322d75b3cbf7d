/*
 * Feeds the ViewPager from the owner's views list, adding and removing the page views directly in
 * the container.
 */
package com.fenneza.traffic.surface.common;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Each page View in owner.views is itself the page key object, so pages may not be shared between
 * positions.
 */
final class PagerItemAdapter extends PagerAdapter {
	
	final PagerViewInit owner;
	
	PagerItemAdapter(final PagerViewInit owner) {
		this.owner = owner;
	}
	
	@Override
	public int getCount() {
		return owner.views.size();
	}

	@Override
	public void destroyItem(final ViewGroup container, final int position,
			final Object object) {
		// Removes by position, so owner.views must still hold the same view at that index when the
		// pager destroys the page.
		container.removeView(owner.views.get(position));
	}

	@Override
	public int getItemPosition(final Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		container.addView(owner.views.get(position));
		// The view itself is returned as the page key, which isViewFromObject then matches by
		// identity.
		return owner.views.get(position);
	}

	@Override
	public boolean isViewFromObject(final View view, final Object object) {
		return view == object;
	}

}
