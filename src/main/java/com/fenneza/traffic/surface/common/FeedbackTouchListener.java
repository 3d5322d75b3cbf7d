package com.fenneza.traffic.surface.common;

import android.view.MotionEvent;
import android.view.View;

final class FeedbackTouchListener implements View.OnTouchListener {
    final FeedbackAnimationListener listener;

    FeedbackTouchListener(final FeedbackAnimationListener listener){
        this.listener = listener;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean handle = false;
        // Only touches on the backdrop layout itself close the panel; other views get false so the
        // event passes on.
        if (v == listener.feedbackView.traffic_feedback_layout) {
            listener.feedbackView.hideFeedback();
            handle = true;
        }
        return handle;
    }
}
