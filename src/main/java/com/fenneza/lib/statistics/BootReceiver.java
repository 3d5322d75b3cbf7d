/*
 * Reacts to system broadcasts once the statistics application context has been set. A connectivity
 * change triggers a traffic report and, when a network is present, an upload of stored
 * buried-point data. Removal of a package that is not being replaced queues its name and uid in
 * TrafficStatsHelper.pendingApps. Shutdown sets the shared isShutdown flag and reports traffic, so
 * a connectivity broadcast that arrives later takes a separate reporting path and stops.
 */
package com.fenneza.lib.statistics;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.os.Build;

import com.fenneza.fm.dao.buried.BuriedBean;
import com.fenneza.fm.dao.buried.BuriedReporter;
import com.fenneza.lib.net.NetworkState;
import com.fenneza.lib.statistics.traffic.TrafficMonitorThread;
import com.fenneza.lib.statistics.traffic.TrafficStatsHelper;

/**
 * 功能：1，监听手机网络状态；2，监听手机内已安装应用的卸载；3，监听关机
 */
public class BootReceiver extends BroadcastReceiver {
	/**
	 * Set only by the shutdown branch and never cleared here; once true, every later connectivity
	 * broadcast reports with code 1 and returns early.
	 */
	public static boolean isShutdown = false;

	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Broadcasts that arrive before StatisticsContext.init has stored the application are
		// ignored entirely.
		if (StatisticsContext.getApplication() != null) {
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {// 网络状态
				if (StatisticsConfig.isActive()) {
					if (isShutdown) {
						TrafficMonitorThread.reportTraffic(1);
						// Returning here skips the network-state refresh and the data upload
						// during shutdown.
						return;
					} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
						TrafficMonitorThread.reportTraffic(2);
					}
				}
				// NetworkState is re-read first so that the networkType check below sees the state
				// after this change.
				NetworkState.init(StatisticsContext.getApplication());//校正当前卡网络状态
				if (NetworkState.networkType != 0) {//获取本地保存的未上行的埋点数据
					BuriedReporter.uploadData(null, 2);
				}
			} else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {// 卸载应用
				if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
					// -123 marks a missing uid extra; getDataString returns the whole data URI,
					// scheme included.
					int uid = intent.getIntExtra(Intent.EXTRA_UID, -123);
					String name = intent.getDataString();
					ApplicationInfo info = new ApplicationInfo();
					info.packageName = name;
					info.uid = uid;
					TrafficStatsHelper.pendingApps.add(info);
				}
			} else if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {// 安装应用

			} else if (action.equals(Intent.ACTION_SHUTDOWN)) {
				if (StatisticsConfig.isActive()) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
						isShutdown = true;
						TrafficMonitorThread.reportTraffic(3);
					}
				}
			}
		}
	}
}
