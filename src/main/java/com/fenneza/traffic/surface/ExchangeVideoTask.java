/*
 * Background task that submits one video exchange request and passes the reply back to
 * ActiveExchangeVideoProcessActivity. loadInBackground builds the request from the activity's
 * exchangeAmount and runs it through ApiClient. onSuccess forwards a non-null result to the
 * activity through access$1300, and onError shows a NetworkErrorDialog unless the activity has
 * stopped.
 */
package com.fenneza.traffic.surface;

import android.os.Handler;

import com.fenneza.fm.dao.api.ApiClient;
import com.fenneza.fm.dao.api.model.ExchangeVideoRequest;
import com.fenneza.fm.dao.api.model.ExchangeVideoResult;
import com.fenneza.fm.error.ApiException;
import com.fenneza.lib.task.BaseTask;

final class ExchangeVideoTask extends BaseTask {
	final ActiveExchangeVideoProcessActivity activity;

	ExchangeVideoTask(ActiveExchangeVideoProcessActivity aty) {
		this.activity = aty;
	}

	@Override
	public final Object loadInBackground(int what, Handler handler,
			Object argList) throws ApiException {
		// The amount is multiplied by 1024 before it is sent; for example, an exchangeAmount of 5
		// is sent as 5120.
		ExchangeVideoRequest request = new ExchangeVideoRequest((byte) 2,
				activity.exchangeAmount * 1024, "");
		return ApiClient.execute(request);
	}

	@Override
	public final void onStart(int actionId) {
		super.onStart(actionId);
	}

	@Override
	public final void onError(int actionId, int code, Exception e) {
		super.onError(actionId, code, e);
		// 展示网络异常
		if (!activity.stopped) {
			new NetworkErrorDialog(this, activity).show();
		}
	}

	@Override
	public final void onSuccess(int actionId, Object obj) {
		super.onSuccess(actionId, obj);
		if (obj != null) {
			ExchangeVideoResult exchangeVideoStatusInfo = (ExchangeVideoResult) obj;
			ActiveExchangeVideoProcessActivity.access$1300(activity,
					exchangeVideoStatusInfo);
		}
	}
}
