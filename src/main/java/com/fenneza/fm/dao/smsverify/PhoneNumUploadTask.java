package com.fenneza.fm.dao.smsverify;

import android.os.Handler;

import com.fenneza.fm.common.AppConfig;
import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.dao.payload.BaseResponse;
import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.lib.task.AsyncRequest;

/**
 * 把手机号和验证码交给服务器校验，校验通过后保存手机号；结果交给 AppConfig.account
 */
public final class PhoneNumUploadTask extends AsyncRequest {

	private String phoneNum;

	@Override
	public Object doInBackground(int taskId, Handler handler, Object param) throws ServerErrorException {
		VerifyCodeParams params = (VerifyCodeParams) param;
		phoneNum = params.phoneNum;
		return RemoteApi.uploadPhoneNum(params);
	}

	@Override
	public void onSuccess(int taskId, Object result) {
		BaseResponse response = (BaseResponse) result;
		if (response.code == 2000) {
			AppPreferences.savePhoneNum(phoneNum);
			if (AppConfig.account != null) {
				AppConfig.account.onEnd();
			}
		} else if (AppConfig.account != null) {
			ServerErrorException error = new ServerErrorException(2030);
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
