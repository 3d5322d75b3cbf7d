/*
 * Requests the video list for the activity's selected traffic and passes a non-null CatalogResult
 * to onVideoListLoaded. A failure shows NetworkErrorDialog2 unless the activity reports stopped.
 */
package com.fenneza.traffic.surface;

import android.os.Handler;

import com.fenneza.fm.dao.payload.CatalogResult;
import com.fenneza.fm.dao.payload.ServiceRequest;
import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.lib.task.AsyncRequest;

final class StorageRequestTask extends AsyncRequest
{

	final BankinVideoProgressActivity activity;

	StorageRequestTask(BankinVideoProgressActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public Object doInBackground(int action, Handler handler, Object data) throws ServerErrorException
	{
		// selectedTraffic is divided by 1024 and truncated to int, so 3145728 gives 3072 and any
		// value below 1024 gives 0.
		int sizeKB = (int) (this.activity.selectedTraffic / 1024);
		ServiceRequest request = new ServiceRequest((byte) 1,
				sizeKB, "");
		return RemoteApi.exchangeAdvertisement(request);
	}

	@Override
	public void onStart(int something)
	{
		super.onStart(something);
	}

	@Override
	public void onError(int action, int something, Exception e)
	{
		super.onError(action, something, e);
		if (!activity.stopped)
		{
			NetworkErrorDialog2 dialog = new NetworkErrorDialog2(this, activity);
			dialog.show();
		}
	}

	@Override
	public void onSuccess(int action, Object data)
	{
		super.onSuccess(action, data);
		// A null result is dropped, so the activity gets no callback at all in that case.
		if (data != null)
		{
			CatalogResult result = (CatalogResult) data;
			activity.onVideoListLoaded(result);
		}
	}

}
