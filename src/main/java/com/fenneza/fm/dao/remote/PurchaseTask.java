package com.fenneza.fm.dao.remote;

import android.os.Handler;

import com.fenneza.fm.dao.payload.NoticeRecord;
import com.fenneza.fm.dao.payload.TaskRequest;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.fm.model.DeliveryRequest;
import com.fenneza.lib.task.AsyncRequest;

/**
 * 通过服务器订购投递请求中的套餐，结果交给请求的监听器
 */
public final class PurchaseTask extends AsyncRequest {

	private final DeliveryRequest request;

	public PurchaseTask(DeliveryRequest request) {
		this.request = request;
	}

	@Override
	public Object doInBackground(int taskId, Handler handler, Object param) throws ServerErrorException {
		return RemoteApi.buyTraffic(new TaskRequest(request.retry, request.pageSize, request.pageIndex, request.name,
				request.phone));
	}

	@Override
	public void onSuccess(int taskId, Object result) {
		NoticeRecord record = (NoticeRecord) result;
		if (request.listener == null) {
			return;
		}
		if (record.code == 2000) {
			request.result = record.title;
			request.listener.onSuccess();
		} else {
			request.listener.onError(new ServerErrorException(2006, record.message).getMessage());
		}
	}

	@Override
	public void onError(int taskId, int errorCode, Exception e) {
		if (request.listener != null) {
			request.listener.onError(e.getMessage());
		}
	}
}
