/*
 * Lets the user drag the floating badge or tap it. A press records the finger's raw screen point
 * and the window's start position. Moves shift the window by the finger's offset. Release either
 * saves the new position or, for a tap, removes the badge and opens MainActivity. The moved flag,
 * set past a 5 px threshold, separates a drag from a tap.
 */
package com.fenneza.traffic.surface.common;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.fenneza.FmApplication;
import com.fenneza.lib.prefs.Prefs;
import com.fenneza.traffic.surface.MainActivity;

/**
 * The type Float touch listener.
 *
 */
final class FloatTouchListener implements View.OnTouchListener {
    /**
     * The Moved.
     */
    private boolean moved;
    /**
     * The Down x.
     */
    int downX;
    /**
     * The Down y.
     */
    int downY;
    /**
     * The Start x.
     */
    int startX;
    /**
     * The Start y.
     */
    int startY;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                startX = FloatWindow.layoutParams.x;
                startY = FloatWindow.layoutParams.y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: down at (100, 200) with the window at (300, 120); a move to (103, 260)
                // gives dx 3 and dy 60, so it counts as a drag and the window goes to (303, 180).
                int dx = (int) event.getRawX() - downX;
                int dy = (int) event.getRawY() - downY;
                // Once set, moved stays true until the next press, even if the finger comes back
                // to where it started.
                if (Math.abs(dx) > 5 || Math.abs(dy) > 5) {
                    moved = true;
                }
                // The window follows the finger even below the threshold; the threshold only
                // decides drag versus tap on release.
                FloatWindow.layoutParams.x = startX + dx;
                FloatWindow.layoutParams.y = startY + dy;
                // 更新浮动窗口位置参数
                if (FloatWindow.textView != null
                        && FloatWindow.textView.getParent() != null) {
                    FloatWindow.windowManager.updateViewLayout(FloatWindow.textView, FloatWindow.layoutParams);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (moved) {
                    // FloatWindow's static setup reads these saved coordinates as the badge's
                    // starting position.
                    Prefs.put("float_x", FloatWindow.layoutParams.x);
                    Prefs.put("float_y", FloatWindow.layoutParams.y);
                } else {
                    if (FloatWindow.textView != null && FloatWindow.textView.getParent() != null) {
                        FloatWindow.removeFloat();
                    }
                    Intent intent = new Intent(FmApplication.application, MainActivity.class);
                    // Starting an activity from the application context requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("startType", 4);
                    FmApplication.application.startActivity(intent);
                }
                break;
            default:
                break;
        }
        // Returning true consumes ACTION_DOWN, which the later MOVE and UP events need in order to
        // reach this listener.
        return true;
    }
}
