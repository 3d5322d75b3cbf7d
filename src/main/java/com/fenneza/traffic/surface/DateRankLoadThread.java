/*
 * Loads FlowRankDateActivity's rank lists off the main thread, then posts 10001 so DateUiHandler
 * shows them on its looper.
 */
package com.fenneza.traffic.surface;

import android.os.Message;

final class DateRankLoadThread extends Thread {
	final FlowRankDateActivity activity;

	DateRankLoadThread(final FlowRankDateActivity flowRankDateActivity) {
		super();
		activity = flowRankDateActivity;
	}

	public final void run() {
		FlowRankDateActivity.loadRankLists(activity);

		Message msg = Message.obtain();
		msg.what = 10001;
		activity.uiHandler.sendMessage(msg);
	}
}
