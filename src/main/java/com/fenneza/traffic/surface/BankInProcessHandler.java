/*
 * Handler bound to the looper it is given; it forwards every message to
 * BankInProcessActivity.handleResult, including those posted by BankInDownloadListener.
 */
package com.fenneza.traffic.surface;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class BankInProcessHandler extends Handler {
    final BankInProcessActivity activity;


    BankInProcessHandler(BankInProcessActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }


    @Override
    public void handleMessage(Message msg) {
        activity.handleResult(msg);
    }
}
