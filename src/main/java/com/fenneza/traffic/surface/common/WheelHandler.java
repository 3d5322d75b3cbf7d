/*
 * Runs the clear wheel's steps on the given Looper, keyed by msg.what. Code 2 stops the cycle
 * view's waiting and scrolls the wheel out, 3 hides the wheel and slides in the result view, and 4
 * starts clearing through the owner. Other codes are ignored. WheelScrollHandler sends code 3.
 */
package com.fenneza.traffic.surface.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

final class WheelHandler extends Handler {

    final WheelInit owner;

    WheelHandler(WheelInit wheelInit, Looper looper) {
        // Every case touches views, so the looper passed in must belong to the UI thread.
        super(looper);
        this.owner = wheelInit;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 2:
                this.owner.slidingCycleView.stopWaiting();
                this.owner.wheelView.scrollOut();
                break;
            case 3:
                this.owner.wheelView.setVisibility(View.GONE);
                this.owner.clearResultView.startAnimation(this.owner.slideInAnim);
                this.owner.clearResultView.setVisibility(View.VISIBLE);
                break;
            case 4:
                this.owner.startClearing();
                break;
            default:
                break;
        }
    }
}
