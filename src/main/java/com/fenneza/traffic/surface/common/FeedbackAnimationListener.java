package com.fenneza.traffic.surface.common;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;

final class FeedbackAnimationListener implements
        Animation.AnimationListener {
    final FeedbackViewInit feedbackView;

    FeedbackAnimationListener(final FeedbackViewInit view) {
        this.feedbackView = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    /**
     * Once the show animation ends the panel becomes visible, the layout gets a translucent black
     * backdrop, and touches on the backdrop start closing the panel.
     */
    @Override
    public final void onAnimationEnd(Animation animation) {
        feedbackView.feedbackView.setVisibility(View.VISIBLE);
        feedbackView.traffic_feedback_layout.setBackgroundColor(Color
                .parseColor("#33000000"));
        feedbackView.traffic_feedback_layout.setOnTouchListener(new FeedbackTouchListener(this));
    }
}
