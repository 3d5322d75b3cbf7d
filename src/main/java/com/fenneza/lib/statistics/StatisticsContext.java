/*
 * Holds the Application used by the statistics code. BootReceiver, SimInfo and the service restart
 * all read it, so init must run first.
 */
package com.fenneza.lib.statistics;

import android.app.Application;

/**应用ApplicationContext获取类*/
public final class StatisticsContext {

	private static Application application;

	public static Application getApplication() {
		return application;
	}

	/**
	 * Enables both switches before monitoring starts, so isActive is true from the first report.
	 */
	public static void init(Application application) {
		StatisticsConfig.sendEnabled = true;
		StatisticsConfig.reportEnabled = true;
		StatisticsContext.application = application;
		StatisticsManager.startMonitoring();
	}
}
