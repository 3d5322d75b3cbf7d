/*
 * Background request that asks the server for an exchange using the traffic amount the activity
 * has selected. A CatalogResult is handed to the activity's static onVideoListLoaded. On failure
 * it shows a network error dialog, unless the activity has already stopped.
 */
package com.fenneza.traffic.surface;

import android.os.Handler;

import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.dao.payload.CatalogResult;
import com.fenneza.fm.dao.payload.ServiceRequest;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.lib.task.AsyncRequest;

final class ExchangeRequestTask extends AsyncRequest {

	final ActiveExchangeVideoProcessActivity activity;

	ExchangeRequestTask(ActiveExchangeVideoProcessActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object doInBackground(int id, Handler handler,
			Object object) throws ServerErrorException {
		// The selected amount is multiplied by 1024 before it is sent; for example, 30 becomes
		// 30720.
		ServiceRequest request = new ServiceRequest((byte) 2, activity.selectedTraffic * 1024, "");
		return RemoteApi.exchangeAdvertisement(request);
	}

	@Override
	public void onStart(int id) {
		super.onStart(id);
	}

	@Override
	public void onError(int id, int httpCode, Exception ex) {
		super.onError(id, httpCode, ex);
		// No dialog is shown once the activity has stopped, because there would be no visible
		// screen to attach it to.
		if(!activity.stopped) {
			// The task itself is passed in so the dialog can reach the activity through
			// task.activity; the activity is also the dialog's Context.
			NetworkErrorDialog dialog = new NetworkErrorDialog(this, activity);
			dialog.show();	
		}
	}

	@Override
	public void onSuccess(int id, Object object) {
		super.onSuccess(id, object);
		// A null result is ignored, and the screen stays as it is.
		if (object == null) {
			return;
		}
		
		CatalogResult result = (CatalogResult) object;
		ActiveExchangeVideoProcessActivity.onVideoListLoaded(activity, result);
	}
}
