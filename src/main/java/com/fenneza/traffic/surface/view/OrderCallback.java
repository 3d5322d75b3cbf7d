/*
 * Places a recharge order off the main thread for a RechargeFragment and turns the reply into a
 * payment start or a toast. doInBackground copies five DeliveryRequest fields and the phone number
 * into a TaskRequest for RemoteApi.order; onSuccess reads its argument as a NoticeRecord and
 * branches on its code. onCancelled and onError call the base class and then only show fixed
 * toasts.
 */
package com.fenneza.traffic.surface.view;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.fenneza.fm.dao.payload.NoticeRecord;
import com.fenneza.fm.dao.payload.TaskRequest;
import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.dao.remote.payload.AliPayOrderResult;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.fm.model.DeliveryRequest;
import com.fenneza.lib.task.AsyncRequest;
import com.fenneza.traffic.surface.common.ToastUtil;

final class OrderCallback extends AsyncRequest {
	private final DeliveryRequest request;
	final RechargeFragment owner;
	private final String phone;

	OrderCallback(RechargeFragment aownerFragment, DeliveryRequest drequest,
			String amobile) {
		this.owner = aownerFragment;
		this.request = drequest;
		this.phone = amobile;
	}

	@Override
	public final Object doInBackground(int what, Handler handler, Object arg2)
			throws ServerErrorException {
		return RemoteApi.order(new TaskRequest(this.request.retry,
				this.request.mode, this.request.pageSize, this.request.count,
				this.request.name, this.phone));
	}

	@Override
	public final void onCancelled(int arg) {
		super.onCancelled(arg);
		ToastUtil.showToast("返回错误");
	}

	@Override
	public final void onError(int arg, int arg0, Exception e) {
		super.onError(arg, arg0, e);
		ToastUtil.showToast("网络请求失败，请检查网络");
	}

	@Override
	public final void onSuccess(int what, Object arg1) {
		super.onSuccess(what, arg1);
		// A null result shows nothing; a result of any other type makes this cast throw
		// ClassCastException, and code 2000 further needs an AliPayOrderResult.
		NoticeRecord noticeRecord = (NoticeRecord) arg1;
		if (noticeRecord != null) {
			if (noticeRecord.code == 2000) {
				// Code 2000 starts Alipay only when total is positive and title and subtitle are
				// non-empty; otherwise it only logs and the user sees no message.
				if ((noticeRecord.total > 0)
						&& (!TextUtils.isEmpty(noticeRecord.title))
						&& (!TextUtils.isEmpty(noticeRecord.subtitle)))
					RechargeFragment.startAliPay(owner,
							this.request, (AliPayOrderResult) noticeRecord);
				else {
					Log.d("TEST", "返回信息不全");
				}
			} else if (noticeRecord.code == 8027)
				ToastUtil.showToast("暂不支持该号码的充值");
			else if (noticeRecord.code == 8029)
				ToastUtil.showToast("手机号码不合法");
			else
				ToastUtil.showToast("生成订单失败(" + noticeRecord.code
						+ ")");
		}
	}
}
