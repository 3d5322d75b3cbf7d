/*
 * Pager adapter over the page views that the pager view has already built, reached through the
 * load task that created it. Each page view is itself the page object. Adding, removing and
 * matching therefore all use the same list entries by position.
 */
package com.fenneza.traffic.surface.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

final class ActivePagerAdapter extends PagerAdapter {
   final ActiveListLoadTask owner;

   ActivePagerAdapter(ActiveListLoadTask owner) {
      super();
      this.owner = owner;
   }

   @Override
   public final void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView(this.owner.pagerView.pageViews.get(position));
   }

   @Override
   public final int getCount() {
      return this.owner.pagerView.pageViews.size();
   }

   @Override
   public final int getItemPosition(Object object) {
      // Uses the default item position, so notifyDataSetChanged does not move or drop existing
      // pages.
      return super.getItemPosition(object);
   }

   @Override
   public final Object instantiateItem(ViewGroup container, int position) {
      container.addView(this.owner.pagerView.pageViews.get(position));
      return this.owner.pagerView.pageViews.get(position);
   }

   @Override
   public final boolean isViewFromObject(View view, Object object) {
      boolean same;
      if(view == object) {
         same = true;
      } else {
         same = false;
      }

      return same;
   }
}
