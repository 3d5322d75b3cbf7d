/*
 * Handler that passes every message it receives to the exchange activity's handleVideoMessage, on
 * the thread whose Looper it was created on.
 */
package com.fenneza.traffic.surface;

import android.os.Handler;
import android.os.Message;

final class ExchangeVideoProgressHandler extends Handler {

	final ActiveExchangeVideoProcessActivity activity;

	ExchangeVideoProgressHandler(ActiveExchangeVideoProcessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.handleVideoMessage(msg);
	}
}
