/*
 * Turns exchange-manager events into messages for the process activity's handler. Progress sends
 * what 0, cancel sends 1 and finish sends 2, each with its ExchangeInfo as obj. Pause is ignored.
 * Both end events unregister the activity's key from ExchangeManager, so later events no longer
 * reach it.
 */
package com.fenneza.traffic.surface;

import android.os.Message;

import com.fenneza.traffic.surface.active.exchange.ExchangeInfo;
import com.fenneza.traffic.surface.active.exchange.ExchangeListener;
import com.fenneza.traffic.surface.active.exchange.ExchangeManager;

final class ExchangeProcessListener implements ExchangeListener
{
    final ActiveExchangeProcessActivity activity;

    ExchangeProcessListener(ActiveExchangeProcessActivity activity)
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
        message.what = 2;
        message.obj = info;
        this.activity.handler.sendMessage(message);
        // On finish the message is sent before unregistering, while on cancel unregistering comes
        // first. Either way the handler gets the info.
        ExchangeManager.unregister("ActiveExchangeProcessActivity");
    }

    @Override
    public final void onCancel(ExchangeInfo info)
    {
        ExchangeManager.unregister("ActiveExchangeProcessActivity");
        Message message = new Message();
        message.what = 1;
        message.obj = info;
        this.activity.handler.sendMessage(message);
    }

    @Override
    public final void onProgress(ExchangeInfo info)
    {
        Message message = new Message();
        message.what = 0;
        message.obj = info;
        this.activity.handler.sendMessage(message);
    }
}
