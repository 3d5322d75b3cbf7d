/*
 * Serves a fixed list of views to a ViewPager, adding a page's view to the container when it is
 * created and removing it by position when it is destroyed. Each page's key object is the view
 * itself, so isViewFromObject is an identity check.
 */
package com.fenneza.traffic.surface.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class ViewPagerAdapter extends PagerAdapter
{
    private List<View> views = null;
    public ViewPagerAdapter(List<View> views)
    {
        this.views = views;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position,
            Object object) 
    {
        container.removeView(views.get(position));
    }

    @Override
    public final int getCount() 
    {
        return views.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) 
    {
        // The view is added at index 0 and returned as the page key, which matches the identity
        // check in isViewFromObject.
        container.addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) 
    {
        return view == object;
    }
}
