/*
 * Long-press listener that clears the view's longClickEnabled flag and sends message 0 to the
 * view's handler; TouchReleaseListener sets the flag back on release.
 */
package com.fenneza.traffic.surface.view;

import android.view.View;

/**
 * 长按开始事件
 *
 */
final class LongClickStartListener implements View.OnLongClickListener {

    final LongClickImageView view;

    LongClickStartListener(LongClickImageView view) {
        this.view = view;
    }

    @Override
    public boolean onLongClick(View v) {
        view.longClickEnabled = false;
        view.handler.sendEmptyMessage(0);
        return false;
    }

}
