/*
 * A handler bound to the given looper and passed to the pull view; it adds no handling beyond
 * Handler's own.
 */
package com.fenneza.traffic.surface.loading;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class MainHandler extends Handler {
	final TrafficHome home;

	MainHandler(TrafficHome trafficHome, Looper looper) {
		super(looper);
		this.home = trafficHome;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
