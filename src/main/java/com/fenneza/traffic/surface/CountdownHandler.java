/*
 * Runs on the looper it is given and updates RegisterActivity's code button from the countdown
 * value in arg1.
 */
package com.fenneza.traffic.surface;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class CountdownHandler extends Handler {
    final RegisterActivity activity;

    CountdownHandler(RegisterActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A positive count shows the seconds left; at 0 or below the button is enabled again, gets
        // its colour and label back, and the timer is stopped.
        if (msg.arg1 > 0) {
            this.activity.obtainCodeButton.setText((new StringBuilder("(")).append(msg.arg1).append(")秒后重试").toString());
        } else {
            this.activity.obtainCodeButton.setEnabled(true);
            this.activity.obtainCodeButton.setTextColor(Color.parseColor("#2894AD"));
            this.activity.obtainCodeButton.setText(R.string.register_btn_obtain_code);
            this.activity.codeTimer.cancel();
        }

    }
}
