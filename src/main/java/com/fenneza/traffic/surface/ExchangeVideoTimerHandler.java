/*
 * Handler that passes every message it receives to ActiveExchangeVideoProcessActivity through
 * access$1500 and keeps no state besides that activity.
 */
package com.fenneza.traffic.surface;

import android.os.Handler;
import android.os.Message;

final class ExchangeVideoTimerHandler extends Handler {
	final ActiveExchangeVideoProcessActivity activity;

	ExchangeVideoTimerHandler(ActiveExchangeVideoProcessActivity aty) {
		this.activity = aty;
	}

	@Override
	public final void handleMessage(Message msg) {
		ActiveExchangeVideoProcessActivity.access$1500(this.activity, msg);
	}
}
