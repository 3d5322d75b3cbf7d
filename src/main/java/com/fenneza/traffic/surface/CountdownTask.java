/*
 * Timer task that sends the remaining seconds to the activity's handler on each tick. The views
 * are then updated on the handler's thread, not the timer thread.
 */
package com.fenneza.traffic.surface;

import android.os.Message;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
    final RegisterActivity activity;
    private int secondsLeft = 60;

    CountdownTask(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Message message = this.activity.handler.obtainMessage();
        // Post-decrement sends 60 first, then 59 and so on; the run that sends 0 makes
        // CountdownHandler cancel the timer.
        message.arg1 = this.secondsLeft--;
        this.activity.handler.sendMessage(message);
    }
}
