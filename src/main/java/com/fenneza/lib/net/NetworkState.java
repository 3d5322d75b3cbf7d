package com.fenneza.lib.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络状态
 */
public final class NetworkState {

	/** 网络类型：0 无网络，1 移动数据，2 WIFI */
	public static int networkType = 0;

	/** 联网功能是否已开启 */
	public static boolean enabled = false;

	/** 手动清理是否使用较长的间隔 */
	public static boolean longClearInterval = false;

	/**
	 * 按系统的连接状态刷新网络类型
	 */
	public static void init(Context context) {
		if (context == null) {
			return;
		}
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			networkType = 0;
		} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			networkType = 2;
		} else {
			networkType = 1;
		}
	}
}
