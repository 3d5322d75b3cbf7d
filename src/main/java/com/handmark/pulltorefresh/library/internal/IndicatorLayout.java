package com.handmark.pulltorefresh.library.internal;

import android.annotation.SuppressLint;
import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * Hidden with GONE when hideAnimation ends, shown with VISIBLE when showAnimation ends;
 * the animation is cleared after either.
 */
@SuppressLint("ViewConstructor")
public class IndicatorLayout extends FrameLayout implements Animation.AnimationListener {
    private Animation hideAnimation;

    public void onAnimationEnd(Animation animation) {
        if (animation == this.hideAnimation) {
            setVisibility(GONE);
        } else if (animation == this.showAnimation) {
            setVisibility(VISIBLE);
        }
        clearAnimation();
    }

    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Visible at start so a hide animation can be seen before the view goes GONE.
     */
    public void onAnimationStart(Animation animation) {
        setVisibility(VISIBLE);
    }

    private Animation showAnimation;

    protected IndicatorLayout() {
        super(null);
    }
}
