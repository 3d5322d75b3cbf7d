package com.fenneza.traffic.surface;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handles messages on the given Looper. Code 10001 refreshes the activity's date view.
 */
final class DateUiHandler extends Handler {
	final FlowRankDateActivity activity;
	DateUiHandler(final FlowRankDateActivity paramActivity, final Looper paramLooper) {
		super(paramLooper);
		activity = paramActivity;
	}

	public final void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		case 10001:
			FlowRankDateActivity.showRankLists(activity);
			break;
		}
	}
}
