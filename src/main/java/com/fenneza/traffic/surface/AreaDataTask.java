/*
 * Background task for the area screen that sends a new BaseRequest to the IMSI-binding remote call
 * and returns that call's reply as the task result.
 */
package com.fenneza.traffic.surface;

import android.os.Handler;

import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.dao.payload.BaseRequest;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.lib.task.AsyncRequest;

final class AreaDataTask extends AsyncRequest {
	final AreaActivity activity;

	AreaDataTask(AreaActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object doInBackground(int index, Handler workerHandler, Object data)
			throws ServerErrorException {
		BaseRequest request = new BaseRequest();
		return RemoteApi.bindingImsi(request);
	}
}
