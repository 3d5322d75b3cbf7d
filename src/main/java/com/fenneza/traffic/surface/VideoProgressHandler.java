/*
 * Passes every message to activity.showProgress; with no looper given, it runs on the looper of
 * the thread that creates it.
 */
package com.fenneza.traffic.surface;

import android.os.Handler;
import android.os.Message;

final class VideoProgressHandler extends Handler
{

	final BankinVideoProgressActivity activity;

	VideoProgressHandler(BankinVideoProgressActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		activity.showProgress(msg);
	}

}
