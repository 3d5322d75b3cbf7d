// Stand-in for the download/install SDK (com.skymobi): the apps handed to DownloadStarter.
package com.skymobi.download;

import com.skymobi.model.AppInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class DownloadManager {
	private static final DownloadManager instance = new DownloadManager();

	private final Map<String, AppInfo> tasks = new LinkedHashMap<String, AppInfo>();

	public static DownloadManager getInstance() {
		return instance;
	}

	public synchronized ArrayList<AppInfo> getApps() {
		return new ArrayList<AppInfo>(tasks.values());
	}

	public synchronized void removeTask(String packageName) {
		tasks.remove(packageName);
	}

	synchronized void addTask(AppInfo info) {
		tasks.put(info.packageName, info);
	}
}
