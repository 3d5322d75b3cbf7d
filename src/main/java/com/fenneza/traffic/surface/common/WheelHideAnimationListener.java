/*
 * When its animation ends, hides the sliding cycle view and its text; INVISIBLE keeps their layout
 * space. The start and repeat events are ignored.
 */
package com.fenneza.traffic.surface.common;

import android.view.View;
import android.view.animation.Animation;

final class WheelHideAnimationListener
        implements Animation.AnimationListener {

    final WheelInit owner;

    WheelHideAnimationListener(WheelInit wheelInit) {
        this.owner = wheelInit;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {

        this.owner.slidingCycleView.setVisibility(View.INVISIBLE);
        this.owner.slidingCycleText.setVisibility(View.INVISIBLE);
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
