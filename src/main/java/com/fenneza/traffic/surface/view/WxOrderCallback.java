/*
 * Places a WeChat Pay order off the main thread for a RechargeFragment and turns the reply into a
 * payment start or a toast. doInBackground builds a TaskRecord from four DeliveryRequest fields,
 * the phone number and a fixed app id string and sends it through RemoteApi.weChatBuy; onSuccess
 * reads its argument as a ResourceInfo and branches on its code. Codes 8027 and 8029 and any other
 * non-2000 code each get a toast, and a null result shows nothing.
 */
package com.fenneza.traffic.surface.view;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.fenneza.fm.dao.payload.ResourceInfo;
import com.fenneza.fm.dao.payload.TaskRecord;
import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.fm.model.DeliveryRequest;
import com.fenneza.lib.task.AsyncRequest;
import com.fenneza.traffic.surface.common.ToastUtil;

final class WxOrderCallback extends AsyncRequest {
	private final DeliveryRequest request;
	final RechargeFragment owner;
	private final String phone;

	WxOrderCallback(RechargeFragment aownerFragment,
			DeliveryRequest drequest, String aphone) {
		this.owner = aownerFragment;
		this.request = drequest;
		this.phone = aphone;
	}
	
	@Override
    public final Object doInBackground(int var, Handler handler, Object result) throws ServerErrorException {
        return RemoteApi.weChatBuy(new TaskRecord(this.request.retry, this.request.pageSize, this.request.count, this.request.name, this.phone, "YOUR_WECHAT_APP_ID"));
    }

	@Override
	public final void onCancelled(int arg) {
		super.onCancelled(arg);
		ToastUtil.showToast("返回错误");
	}

	@Override
	public final void onError(int var, int arg, Exception e) {
		super.onError(var, arg, e);
		ToastUtil.showToast("网络请求失败，请检查网络");
	}

	@Override
	public final void onSuccess(int var, Object arg) {
		super.onSuccess(var, arg);
		ResourceInfo resourceInfo = (ResourceInfo) arg;
		if (resourceInfo != null) {
			if (resourceInfo.code == 2000) {
				// Code 2000 starts payment only when the fragment reports WeChat as available and
				// five reply fields are non-empty; otherwise it only logs, without telling the
				// user.
				if ((this.owner.checkWeChatAvailable())
						&& (!TextUtils.isEmpty(resourceInfo.url))
						&& (!TextUtils.isEmpty(resourceInfo.author))
						&& (!TextUtils.isEmpty(resourceInfo.summary))
						&& (!TextUtils.isEmpty(resourceInfo.coverUrl))
						&& (!TextUtils.isEmpty(resourceInfo.title)))
					RechargeFragment.startWxPay(this.owner,
							this.request, resourceInfo);
				else {
					Log.d("TEST", "微信未安装或者返回信息不全");
				}
			} else if (resourceInfo.code == 8027)
				ToastUtil.showToast("暂不支持该号码的充值");
			else if (resourceInfo.code == 8029)
				ToastUtil.showToast("手机号码不合法");
			else
				ToastUtil.showToast("生成订单失败(" + resourceInfo.code + ")");
		}
	}
}
