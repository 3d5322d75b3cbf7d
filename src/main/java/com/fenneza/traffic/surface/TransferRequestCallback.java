/*
 * Sends the confirmed transfer and routes the result. doInBackground builds a ContentRequest for
 * the activity's mobile number with operation byte 7 and the amount converted from M, and tags it
 * with a fresh random id. onSuccess treats 2000 and 8024 as done: it opens BankOutOverActivity and
 * finishes the give screen. It shows inline tips for 8027 and 8029 and a failure dialog for any
 * other code. A network error re-enables the confirm button and offers to open settings.
 */
package com.fenneza.traffic.surface;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.fenneza.fm.dao.payload.BaseResponse;
import com.fenneza.fm.dao.payload.ContentRequest;
import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.lib.task.AsyncRequest;

import java.util.UUID;

/**
 * 用于转赠
 * 
 */
final class TransferRequestCallback extends AsyncRequest {

	/**
	 * 执行网络请求的返回值,服务端交互任务载体，输入参数
	 * 
	 * @param requestCode
	 *            请求code
	 * @param handler
	 *            回调handler
	 * @param dataObject
	 *            回调参数
	 * */
	@Override
	public Object doInBackground(int requestCode, Handler handler, Object dataObject)
			throws ServerErrorException {
		owner.activity.confirmButton.setEnabled(false);
		// The amount goes out multiplied by 1024, so 5 becomes 5120.
		ContentRequest cr = new ContentRequest(
				owner.activity.mobileNumber,
				(byte) 7, amount
						* 1024);
		// Each execution gets a new 32-character hex id, made from a random UUID with its four
		// hyphens removed.
		cr.extra = UUID.randomUUID().toString().replace("-", "");
		return RemoteApi.executeBankOperation(cr);
	}

	/**
	 * 执行网络请求失败
	 * 
	 * @param requestCode
	 *            请求code
	 * @param relevantData
	 *            和code相关的其他数据
	 */
	@Override
	public void onError(int requestCode, int relevantData, Exception exception) {
		super.onError(requestCode, relevantData, exception);
		owner.activity.confirmButton.setEnabled(true);
		if (!owner.activity.stopped) {
			new NetworkDisconnectedDialog(TransferRequestCallback.this,
					owner.activity).show();
		}
	}

	/**
	 * 成功后的UI更新，主线程响应事件
	 * 
	 * @param requestCode
	 *            请求code
	 * @param responseObject
	 *            服务端返回值
	 */
	@Override
	public void onSuccess(int requestCode, Object responseObject) {
		super.onSuccess(requestCode, responseObject);
		// The button stays disabled after every response, including 8027 and 8029, whereas onError
		// re-enables it.
		owner.activity.confirmButton.setEnabled(false);
		BaseResponse response = (BaseResponse) responseObject;
		if (response.code == 2000
				|| response.code == 8024) {
			Intent intent = new Intent(owner.activity, BankOutOverActivity.class);
			// The extra way carries the string 2 to BankOutOverActivity.
			intent.putExtra("way", "2");
			owner.activity.startActivity(intent);
			owner.activity.finish();
		} else if (response.code == 8027) {
			owner.activity.tipsText.setVisibility(View.VISIBLE);
			owner.activity.tipsText.setText("该手机号码暂不支持转赠哦");
		} else if (response.code == 8029) {
			owner.activity.tipsText.setVisibility(View.VISIBLE);
			owner.activity.tipsText.setText("转赠手机号码格式不正确");
		} else {
			// The failure dialog is skipped once the activity is stopped, so such a code then
			// leaves no visible message.
			if (!owner.activity.stopped) {
				new TransferFailureDialog(TransferRequestCallback.this,
						owner.activity, response.code).show();
			}
		}

	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            发起转赠的确认对话框
	 * @param tempAmount
	 *            转赠流量数(M)
	 */
	TransferRequestCallback(TransferConfirmDialog context, int tempAmount) {
		owner = context;
		amount = tempAmount;
	}

	/**
	 * 发起转赠的确认对话框
	 */
	final TransferConfirmDialog owner;

	/**
	 * 转赠流量数
	 */
	private final int amount;
}
