/*
 * Process-wide switches and counters for the statistics code. isActive reports whether either
 * reporting or sending is enabled, and BootReceiver checks it before each traffic report.
 */
package com.fenneza.lib.statistics;

import com.fenneza.lib.statistics.model.TrafficCounter;

/**本地流量精灵统计用数据类*/
public final class StatisticsConfig {
	public static boolean sendEnabled = true;
	public static boolean reportEnabled = true;
	public static int configVersion;
	public static TrafficCounter statsCollector = new TrafficCounter();
	static TrafficCounter pendingStats = new TrafficCounter();
	static TrafficCounter flushStats = new TrafficCounter((byte) 0);
	public static Thread workerThread;
	public static String channelId;

	public static boolean isActive() {
		return StatisticsConfig.reportEnabled
				|| StatisticsConfig.sendEnabled;
	}
}
