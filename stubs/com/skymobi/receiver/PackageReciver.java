// Stand-in for the download/install SDK (com.skymobi): passes the system's install/remove broadcasts on.
package com.skymobi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PackageReciver extends BroadcastReceiver {
	private static final List<PackageListener> listeners = new CopyOnWriteArrayList<PackageListener>();

	public static void addListener(PackageListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static void removeListener(PackageListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getData() == null) {
			return;
		}
		String packageName = intent.getData().getSchemeSpecificPart();
		int uid = intent.getIntExtra(Intent.EXTRA_UID, -1);
		boolean installed = Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction());
		for (PackageListener listener : listeners) {
			if (installed) {
				listener.onPackageInstalled(packageName, uid);
			} else {
				listener.onPackageRemoved(packageName, uid);
			}
		}
	}
}
