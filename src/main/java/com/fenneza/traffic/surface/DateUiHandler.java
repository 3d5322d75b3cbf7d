/*
 * On the given looper, handles message 10001, which DateRankLoadThread sends after loading, by
 * having the activity show its rank lists; other codes are ignored.
 */
package com.fenneza.traffic.surface;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class DateUiHandler extends Handler {
	final FlowRankDateActivity activity;
	DateUiHandler(final FlowRankDateActivity dateActivity, final Looper looper) {
		super(looper);
		activity = dateActivity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 10001:
			FlowRankDateActivity.showRankLists(activity);
			break;
		}
	}
}
