package com.fenneza.traffic.surface.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenneza.FmApplication;
import com.fenneza.fm.model.ActionParams;

/**
 * Runs on the main looper, whichever thread first loads NotificationHelper. msg.obj must be an
 * ActionParams.
 */
final class DialogMessageHandler extends Handler {

	DialogMessageHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		ActionParams param = (ActionParams) msg.obj;
		NotificationHelper.showDetailDialog(FmApplication.application, param);
	}
}
