/*
 * Relays exchange-manager events to the video process activity's exchangeHandler. Progress sends
 * what 0, finish sends 1 and cancel sends 2, each with its ExchangeInfo. Pause is ignored. Finish
 * and cancel also unregister the video activity's key from ExchangeManager.
 */
package com.fenneza.traffic.surface;

import android.os.Message;

import com.fenneza.traffic.surface.active.exchange.ExchangeInfo;
import com.fenneza.traffic.surface.active.exchange.ExchangeListener;
import com.fenneza.traffic.surface.active.exchange.ExchangeManager;

final class VideoExchangeProcessListener implements ExchangeListener
{
    final ActiveExchangeVideoProcessActivity activity;

    VideoExchangeProcessListener(ActiveExchangeVideoProcessActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onExchangePause() {}

    @Override
    public final void onFinish(ExchangeInfo info)
    {
        Message message = new Message();
        // The finish and cancel codes are the reverse of ExchangeProcessListener's, so each
        // handler must read the codes its own listener sends.
        message.what = 1;
        message.obj = info;
        this.activity.exchangeHandler.sendMessage(message);
        ExchangeManager.unregister("ActiveExchangeVideoProcessActivity");
    }

    @Override
    public final void onCancel(ExchangeInfo info)
    {
        ExchangeManager.unregister("ActiveExchangeVideoProcessActivity");
        Message message = new Message();
        message.what = 2;
        message.obj = info;
        this.activity.exchangeHandler.sendMessage(message);
    }

    @Override
    public final void onProgress(ExchangeInfo info)
    {
        Message message = new Message();
        message.what = 0;
        message.obj = info;
        this.activity.exchangeHandler.sendMessage(message);
    }
}
