/*
 * Sends one bank-out request for the size held by the task and routes the outcome. Codes 2000 and
 * 8024 open BankOutOverActivity and finish the current screen, other codes show
 * BankOutErrorDialog2, and a thrown failure shows NetworkSettingsDialog3. The confirm button is
 * re-enabled on every path that leaves the user on this screen. No dialog is shown once the
 * activity reports stopped.
 */
package com.fenneza.traffic.surface;

import android.content.Intent;
import android.os.Handler;

import com.fenneza.fm.dao.payload.BaseResponse;
import com.fenneza.fm.dao.payload.ContentRequest;
import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.lib.task.AsyncRequest;

import java.util.UUID;

final class BankOutRequestTask extends AsyncRequest
{

	private final int size;
	final BankOutConfirmDialog bankOutActivity;

	BankOutRequestTask(BankOutConfirmDialog bankOutActivity, final int size)
	{
		this.bankOutActivity = bankOutActivity;
		this.size = size;
	}

	@Override
	public Object doInBackground(final int action, Handler handler,
			Object attach) throws ServerErrorException
	{
		ContentRequest query = new ContentRequest(
				bankOutActivity.activity.mobile, (byte) 6, ((int) size * 1024));
		// A new random UUID with its hyphens removed is set as extra, so no two requests share
		// this value.
		query.extra = UUID.randomUUID().toString().replace("-", "");
		return RemoteApi.executeBankOperation(query);
	}

	@Override
	public void onError(int q, int w, Exception exception)
	{
		super.onError(q, w, exception);
		bankOutActivity.activity.confirmButton.setEnabled(true);

		if (!bankOutActivity.activity.stopped)
		{
			NetworkSettingsDialog3 dialog = new NetworkSettingsDialog3(this, bankOutActivity.activity);
			dialog.show();
		}
	}

	@Override
	public void onSuccess(int action, Object result)
	{
		super.onSuccess(action, result);
		bankOutActivity.activity.confirmButton.setEnabled(false);

		BaseResponse response = (BaseResponse) result;

		int code = response.code;
		// Both codes lead to the result screen, which receives way "1" and the size as passed in,
		// not the multiplied value.
		if (code == 2000 || code == 8024)
		{
			Intent intent = new Intent(bankOutActivity.activity,
						BankOutOverActivity.class);
			intent.putExtra("way", "1");
			intent.putExtra("size", size);
			bankOutActivity.activity.startActivity(intent);
			bankOutActivity.activity.finish();
		}
		else
		{
			bankOutActivity.activity.confirmButton.setEnabled(true);
			if (!bankOutActivity.activity.stopped)
			{
				BankOutErrorDialog2 dialog = new BankOutErrorDialog2(this, bankOutActivity.activity, code);
				dialog.show();
			}
		}
	}

}
