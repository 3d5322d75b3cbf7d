package com.fenneza.fm.connectivity;

import com.fenneza.FmApplication;
import com.fenneza.fm.common.AppConfig;
import com.fenneza.fm.dao.revise.CalibrateTask;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.fm.listener.ListenerRegistry;
import com.fenneza.lib.net.NetworkState;
import com.fenneza.traffic.surface.common.BaseActivity;

/**
 * 检查网络后启动一次流量校正；没有网络时以 2002 报告失败
 */
public final class ConnectivityCheck {

	/**
	 * @param calibrateType 校正的来源，交给 CalibrateTask
	 */
	public static void check(int calibrateType) {
		NetworkState.init(FmApplication.application);
		if (NetworkState.networkType == 0) {
			ServerErrorException e = new ServerErrorException(2002);
			ListenerRegistry.notifyError(e, e.getErrorCode());
			return;
		}
		if (!AppConfig.reviseRunning) {
			AppConfig.reviseRunning = true;
			// 五分钟内没有结果时由计时器结束本次校正
			BaseActivity.restartRefreshTimer();
			new CalibrateTask().execute(calibrateType);
		}
	}
}
