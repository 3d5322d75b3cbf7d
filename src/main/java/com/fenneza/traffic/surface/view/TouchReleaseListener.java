/*
 * Touch listener that sets longClickEnabled back to true on ACTION_UP, which stops
 * RepeatClickHandler's click loop; returning false leaves events unconsumed.
 */
package com.fenneza.traffic.surface.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触屏释放事件
 *
 */
final class TouchReleaseListener implements View.OnTouchListener {

    final LongClickImageView view;

    TouchReleaseListener(LongClickImageView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            view.longClickEnabled = true;
        }
        return false;
    }

}
