/*
 * Async request that queries recharge info for one phone number and reports the outcome. Code 2000
 * passes the result to RechargeFragment.onPackagesLoaded, codes 8018, 8027 and 8029 show fixed
 * messages, and any other code shows the server's message or a generic one. Timeouts and errors
 * both show the same poor-network toast.
 */
package com.fenneza.traffic.surface.view;

import android.os.Handler;
import android.view.View;

import com.fenneza.fm.dao.payload.ClientSession;
import com.fenneza.fm.dao.payload.ListQueryResult;
import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.lib.task.AsyncRequest;
import com.fenneza.traffic.surface.common.ToastUtil;

final class RechargeCallback extends AsyncRequest {

	private final String phoneNumber;

	final RechargeFragment owner;

	RechargeCallback(RechargeFragment parent, String phoneNumber) {
		this.owner = parent;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public final Object doInBackground(int i, Handler handler, Object ext) throws ServerErrorException {
		ClientSession session = new ClientSession(phoneNumber);
		return RemoteApi.queryRechargeInfo(session);
	}

	@Override
	public final void onTimeout(int i) {
		super.onTimeout(i);

		ToastUtil.showToast("当前网络不佳，请稍后再试！");
	}

	@Override
	public final void onError(int i, int j, Exception e) {
		super.onError(i, j, e);

		ToastUtil.showToast("当前网络不佳，请稍后再试！");
	}

	@Override
	public final void onSuccess(int i, Object ext) {
		super.onSuccess(i, ext);
		// The keyboard is hidden on every success callback, even when the reply is null and
		// nothing else happens.
		owner.hideKeyboard();
		if (ext == null) {
			return;
		}
		ListQueryResult result = (ListQueryResult) ext;
		if (result.code == 2000) {
			RechargeFragment.onPackagesLoaded(owner, result);
		} else if (result.code == 8018) {
			ToastUtil.showToast("购买号码不能为空");
		} else if (result.code == 8027) {
			// Codes 8027 and 8029 write to the fragment's banner and make it visible, instead of
			// showing a toast.
			owner.bannerTip.setText("暂不支持该号码的充值");
			owner.bannerTip.setVisibility(View.VISIBLE);
		} else if (result.code == 8029) {
			owner.bannerTip.setText("手机号码不合法");
			owner.bannerTip.setVisibility(View.VISIBLE);
		} else {
			if (result.message != null) {
				ToastUtil.showToast(result.message);
			} else {
				ToastUtil.showToast("网络请求失败");
			}
		}
	}
}
