/*
 * Forwards bank progress callbacks to the activity's uiHandler as messages: what 0 for progress, 2
 * for finish and 1 for error, with the int in obj. The activity then handles them on that
 * handler's looper rather than on the caller's thread.
 */
package com.fenneza.traffic.surface;

import android.os.Message;

import com.fenneza.traffic.surface.active.bank.BankProgressListener;
import com.fenneza.traffic.surface.active.bank.BankProgressNotifier;

final class BankinProgressListener implements BankProgressListener
{

	final BankinVideoProgressActivity activity;

	BankinProgressListener(final BankinVideoProgressActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onProgress(int progress)
	{
		Message msg = Message.obtain();
		msg.what = 0;
		msg.obj = progress;
		activity.uiHandler.sendMessage(msg);
	}

	@Override
	public void onFinish(int progress)
	{
		Message msg = Message.obtain();
		msg.what = 2;
		msg.obj = progress;
		activity.uiHandler.sendMessage(msg);
		// Finish and error both unregister the BankinVideoProgressActivity key, while progress
		// leaves the registration in place.
		BankProgressNotifier.unregister("BankinVideoProgressActivity");
	}

	@Override
	public void onError(final int errCode)
	{
		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = errCode;
		activity.uiHandler.sendMessage(msg);
		BankProgressNotifier.unregister("BankinVideoProgressActivity");
	}

}
