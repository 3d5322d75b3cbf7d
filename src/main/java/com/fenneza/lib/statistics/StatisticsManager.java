/*
 * Samples mobile traffic and starts the monitoring components. startMonitoring starts the
 * statistics service, initializes network state and SIM info, and stores the app's version code
 * and package name in StatisticsConfig. On API 8 or later, when no worker exists and the config is
 * active, it also launches one TrafficMonitorThread. syncTrafficState reads fresh mobile counters
 * into pendingStats and, holding the collector's lock, folds their change since flushStats into
 * the shared collector; it then makes flushStats the new baseline. waitInterval paces a caller by
 * waiting on its task object.
 */
package com.fenneza.lib.statistics;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.fenneza.lib.net.NetworkState;
import com.fenneza.lib.statistics.traffic.RunningTasks;
import com.fenneza.lib.statistics.traffic.TrafficMonitorThread;

/**
 * 流量统计的轮询机制
 */
public final class StatisticsManager {

	private static ActivityManager activityManager;
	static boolean initialized = false;

	/**
	 * While initialized is true the method does nothing. On API 8+ the flag is set only for the
	 * duration of one sync; on older APIs it stays set, so every later call is a no-op.
	 */
	public static void syncTrafficState() {
		if (!initialized) {
			initialized = true;
			if (Build.VERSION.SDK_INT >= 8) {
				StatisticsConfig.pendingStats.sampleMobileCounters();

				synchronized (StatisticsConfig.statsCollector) {
					// accumulate reads flushStats as the old baseline, so flushStats may only be
					// overwritten after this step. notifyAll wakes any thread waiting on the
					// collector.
					StatisticsConfig.statsCollector.accumulate(StatisticsConfig.flushStats, StatisticsConfig.pendingStats);
					StatisticsConfig.statsCollector.notifyAll();
				}
				StatisticsConfig.flushStats.rxBytes = StatisticsConfig.pendingStats.rxBytes;
				StatisticsConfig.flushStats.txBytes = StatisticsConfig.pendingStats.txBytes;

				initialized = false;
			} else {
				initialized = true;
			}
		}
	}

	/**
	 * With a network (networkType not 0) it waits in five-minute slices, gapMillis/300000 times:
	 * 900000 gives three waits, and anything under 300000 gives none. Without a network it waits
	 * one minute whatever gapMillis is. A notify on task ends only the current slice, and
	 * interrupts are swallowed.
	 */
	public static void waitInterval(Runnable task, long gapMillis) {
		synchronized (task) {
			if (NetworkState.networkType != 0) {
				for (int i = 0; i < gapMillis / 300000l; i++)
					try {
						task.wait(300000l);
					} catch (InterruptedException e) {
					}
			} else {
				try {
					task.wait(60000l);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	static void startMonitoring() {
		StatisticsContext.getApplication().startService(
						new Intent(StatisticsContext.getApplication(), StatisticsService.class));
		NetworkState.init(StatisticsContext.getApplication());
		PackageManager packageManager = StatisticsContext.getApplication().getPackageManager();
		SimInfo.initSimInfo();
		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(StatisticsContext.getApplication().getPackageName(), 0);
			StatisticsConfig.configVersion = packageInfo.versionCode;
			StatisticsConfig.channelId = packageInfo.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (Build.VERSION.SDK_INT >= 8 && StatisticsConfig.workerThread == null && StatisticsConfig.isActive()) {
			StatisticsConfig.workerThread = new TrafficMonitorThread();
			StatisticsConfig.workerThread.start();
		}
	}

	public static String getTopTaskName() {
		if (activityManager == null) {
			activityManager = (ActivityManager) StatisticsContext.getApplication().getSystemService(
					Context.ACTIVITY_SERVICE);
		}
		// Only the first five running tasks are passed to RunningTasks.describe.
		return RunningTasks.describe(activityManager.getRunningTasks(5));
	}


}
