/*
 * When its animation ends, starts the exit animations: slideOutAnim on the result view, and one
 * shared slideAwayAnim on both the cycle view and its text. Because the last two share one
 * Animation instance, they move in step.
 */
package com.fenneza.traffic.surface.common;

import android.view.animation.Animation;

final class WheelShowAnimationListener
        implements Animation.AnimationListener {

    final WheelInit owner;

    WheelShowAnimationListener(WheelInit wheelInit) {
        this.owner = wheelInit;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {

        this.owner.clearResultView.startAnimation(this.owner.slideOutAnim);
        this.owner.slidingCycleView.startAnimation(this.owner.slideAwayAnim);
        this.owner.slidingCycleText.startAnimation(this.owner.slideAwayAnim);
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }
}
