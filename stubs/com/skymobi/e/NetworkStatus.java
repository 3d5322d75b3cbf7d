// Stand-in for the download/install SDK (com.skymobi): the network the device is on.
package com.skymobi.e;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Keeps the type of the active network; as a receiver of connectivity changes it keeps it current.
 */
public class NetworkStatus extends BroadcastReceiver {
	/** 0 no network, 1 mobile data, 2 Wi-Fi or any other network. */
	public static int networkType;

	public static void update(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			networkType = 0;
		} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			networkType = 1;
		} else {
			networkType = 2;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		update(context);
	}
}
