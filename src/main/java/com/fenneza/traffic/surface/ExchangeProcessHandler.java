/*
 * Handler bound to a given looper that passes every message to the process activity's
 * showExchangeResult, so events posted from other threads are handled on that looper's thread.
 */
package com.fenneza.traffic.surface;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ExchangeProcessHandler extends Handler
{
    final ActiveExchangeProcessActivity activity;

    ExchangeProcessHandler(ActiveExchangeProcessActivity activity, Looper looper)
    {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        this.activity.showExchangeResult(message);
    }
}
