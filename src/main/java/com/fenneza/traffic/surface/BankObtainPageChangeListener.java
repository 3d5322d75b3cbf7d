/*
 * Keeps BankObtainActivity's tab indicator in step with the ViewPager. Each page selection shifts
 * the selected and pending indices, highlights the tab and slides the cursor under it. Only
 * onPageSelected does any work.
 */
package com.fenneza.traffic.surface;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

final class BankObtainPageChangeListener implements ViewPager.OnPageChangeListener {
    final BankObtainActivity activity;


    BankObtainPageChangeListener(BankObtainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // selectedIndex takes the previous pendingIndex, so it trails the newly chosen position by
        // one selection.
        activity.selectedIndex = activity.pendingIndex;
        activity.pendingIndex = position;
        activity.selectTab(position);
        //滑动横线动画
        Animation animation = new TranslateAnimation(activity.startTab * activity.tabStep, activity.tabStep * position, 0, 0);
        //传入参数 1，横线起始位置 2、终点位置 3、垂直方向开始 4、结束
        activity.startTab = position;
        animation.setFillAfter(true);
        animation.setDuration(300);
        //开始动画
        activity.cursor.startAnimation(animation);
    }
}
