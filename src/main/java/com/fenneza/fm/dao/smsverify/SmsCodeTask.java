package com.fenneza.fm.dao.smsverify;

import android.os.Handler;

import com.fenneza.fm.common.AppConfig;
import com.fenneza.fm.dao.payload.ReportRecord;
import com.fenneza.fm.dao.payload.SignedRequest;
import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.lib.task.AsyncRequest;

/**
 * 绑定账号时向服务器申请短信验证码，进度交给 AppConfig.account；绑定成功（onEnd）由 PhoneNumUploadTask 通知
 */
public final class SmsCodeTask extends AsyncRequest {

	@Override
	public Object doInBackground(int taskId, Handler handler, Object param) throws ServerErrorException {
		return RemoteApi.code((SignedRequest) param);
	}

	@Override
	public void onSuccess(int taskId, Object result) {
		ReportRecord record = (ReportRecord) result;
		if (AppConfig.account == null) {
			return;
		}
		if (record.code == 2000) {
			AppConfig.account.onMessage(record.fileName);
		} else {
			ServerErrorException error = new ServerErrorException(2009);
			AppConfig.account.onFail(error.getErrorCode(), error.getMessage());
		}
	}

	@Override
	public void onError(int taskId, int errorCode, Exception e) {
		if (AppConfig.account != null) {
			AppConfig.account.onFail(errorCode, e.getMessage());
		}
	}
}
