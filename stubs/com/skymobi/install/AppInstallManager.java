// Stand-in for the download/install SDK (com.skymobi): keeps listed apps' install state current.
package com.skymobi.install;

import android.content.pm.PackageManager;

import com.skymobi.MP_Application;
import com.skymobi.model.AppInfo;
import com.skymobi.receiver.PackageListener;
import com.skymobi.receiver.PackageReciver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A registered app is marked installed (6) when its package is on the device, and again when it
 * gets installed; when it is removed it goes back to not downloaded (1).
 */
public final class AppInstallManager implements PackageListener {
	private static AppInstallManager instance;

	private final Map<String, AppInfo> apps = new ConcurrentHashMap<String, AppInfo>();

	private AppInstallManager() {
	}

	public static synchronized void init() {
		if (instance == null) {
			instance = new AppInstallManager();
			PackageReciver.addListener(instance);
		}
	}

	public static void register(AppInfo info) {
		instance.apps.put(info.packageName, info);
		try {
			MP_Application.context.getPackageManager().getPackageInfo(info.packageName, 0);
			info.setState(6);
		} catch (PackageManager.NameNotFoundException e) {
			if (info.getState() == 6) {
				info.setState(1);
			}
		}
	}

	@Override
	public void onPackageInstalled(String packageName, int uid) {
		AppInfo info = apps.get(packageName);
		if (info != null) {
			info.setState(6);
		}
	}

	@Override
	public void onPackageRemoved(String packageName, int uid) {
		AppInfo info = apps.get(packageName);
		if (info != null) {
			info.setState(1);
		}
	}
}
