package com.fenneza.traffic.surface.common;

import android.os.Handler;
import android.os.Message;

import com.fenneza.FmApplication;
import com.fenneza.fm.model.ActionParams;

/**
 * Runs on the looper it was created on. msg.obj must be an ActionParams.
 */
final class DialogMessageHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		ActionParams param = (ActionParams) msg.obj;
		NotificationHelper.showDetailDialog(FmApplication.application, param);
	}
}
