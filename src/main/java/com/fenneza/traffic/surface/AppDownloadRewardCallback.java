package com.fenneza.traffic.surface;

import android.os.Handler;
import android.util.Log;

import com.fenneza.fm.dao.payload.CounterBean;
import com.fenneza.fm.dao.payload.OrderRequest;
import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.lib.task.AsyncRequest;
import com.fenneza.traffic.surface.active.bank.BankTrafficManager;
import com.fenneza.traffic.surface.common.ToastUtil;
import com.skymobi.model.AppInfo;

/**
 * 该类用于 异步通信 应用下载激励上传 功能。
 */
final class AppDownloadRewardCallback extends AsyncRequest {

	/**
	 * 应用下载的根据API的返回，或则进行流量激励，或则不做处理
	 * 
	 * @param requestCode
	 *            请求code
	 * @param responseObject
	 *            服务端返回值
	 */
	@Override
	public void onSuccess(int requestCode, Object responseObject) {
		// Mode 1 runs silently: no toast on success or failure, and the app is not marked as
		// presented even on code 2000.
		if (mode == 1) {
			// 模式为1时不提示结果
			Log.e("other", "返回");
		} else {
			// Assumes the server result is a CounterBean; any other type fails with a
			// ClassCastException here.
			CounterBean counter = (CounterBean) responseObject;
			if (counter.code == 2000) {
				app.markPresented(appInfo);
				// The stored gift balance is remaining minus used, e.g. 10240 - 2048 = 8192.
				BankDownLoadApp.giftBalance.set(counter.remaining - counter.used);

				// total is divided by 1024 to show M, with integer truncation: 5120 shows "5M",
				// 1536 shows "1M".
				ToastUtil.showToast(appInfo.appName + " 应用安装完成,已完成赠送"
						+ (counter.total / 1024) + "M币");
				BankTrafficManager.started = true;
			} else if (counter.code == 8041) {
				ToastUtil.showToast("赠送额度和应用不一致");
			} else if (counter.code == 8019) {
				ToastUtil.showToast("已达到赠送上限");
			} else if (counter.code == 8042) {
				ToastUtil.showToast("该应用无赠送额度");
			} else if (counter.code == 8044) {
				// 8044 is handled like 2000 (marked as presented, started set), but the gift
				// balance is left unchanged.
				app.markPresented(appInfo);
				ToastUtil.showToast("已经赠送过");
				BankTrafficManager.started = true;
			} else if (counter.code == 8045) {
				ToastUtil.showToast("该用户赠送额度已达上限");
			} else {
				// Any unlisted code is shown to the user as a raw number.
				ToastUtil.showToast(counter.code+"错误码");
			}

		}
	}

	/**
	 * 异步回调
	 * 
	 * @param requestCode
	 *            请求code
	 * @param relevantData
	 *            和code相关的其他数据
	 */
	@Override
	public void onError(int requestCode, int relevantData, Exception exception) {
		if (mode != 1) {
			ToastUtil.showToast("网络原因赠送失败，请检查网络重试");
		}
	}
	
	/**
	 * 请求服务端接口
	 * 
	 * @param requestCode
	 *            返回code
	 * @param handler
	 *            回调handler
	 * @param dataObject
	 *            回调参数
	 */
	@Override
	public Object doInBackground(int requestCode, Handler handler, Object dataObject)
			throws ServerErrorException {
		return RemoteApi.uploadDownloadAppPresent(new OrderRequest(
				appInfo.userId, appInfo.groupId, appInfo.token,
				appInfo.giftTraffic, mode));
	}

	/**
	 * 构造函数
	 * 
	 * @param values传入values参数
	 */
	AppDownloadRewardCallback(BankDownLoadApp values, AppInfo appInfo,
			byte mode) {
		app = values;
		this.appInfo = appInfo;
		this.mode = mode;
	}

	/**
	 * 上下文获得
	 */
	final BankDownLoadApp app;

	/**
	 * 应用信息
	 */
	private final AppInfo appInfo;
	/**
	 * 模式
	 */
	private final byte mode;
}
