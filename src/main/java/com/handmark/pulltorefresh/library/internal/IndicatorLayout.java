package com.handmark.pulltorefresh.library.internal;

import android.annotation.SuppressLint;
import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * Hidden with GONE (8) when hideAnimation ends, shown with VISIBLE (0) when showAnimation ends;
 * the animation is cleared after either.
 */
@SuppressLint("ViewConstructor")
public class IndicatorLayout extends FrameLayout implements Animation.AnimationListener {
    private Animation hideAnimation;

    public void onAnimationEnd(Animation animation) {
        if (animation == this.hideAnimation) {
            setVisibility(8);
        } else if (animation == this.showAnimation) {
            setVisibility(0);
        }
        clearAnimation();
    }

    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Visible at start so a hide animation can be seen before the view goes GONE.
     */
    public void onAnimationStart(Animation animation) {
        setVisibility(0);
    }

    private Animation showAnimation;

    protected IndicatorLayout() {
        super(null);
    }
}
