/*
 * Hides the soft keyboard on any touch of the view this listener is set on, then moves focus away
 * from the edit field.
 */
package com.fenneza.traffic.surface;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardTouchListener implements View.OnTouchListener {
    final ReviseActivity activity;

    HideKeyboardTouchListener(final ReviseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        InputMethodManager inputManager = (InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The edit field's window token identifies the window whose keyboard is hidden.
        inputManager.hideSoftInputFromWindow(this.activity.normalTotalEdit.getWindowToken(), 0);
        this.activity.contentView.requestFocus();
        // Returning true consumes the touch, so the view itself does not also handle it.
        return true;
    }
}
