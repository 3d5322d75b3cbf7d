package com.fenneza.lib.statistics.traffic;

import android.app.ActivityManager;

import java.util.List;

/**
 * 最近运行的任务
 */
public final class RunningTasks {

	/**
	 * 最前面任务的包名，没有任务时为 "unknown"
	 */
	public static String describe(List<ActivityManager.RunningTaskInfo> tasks) {
		if (tasks != null) {
			for (ActivityManager.RunningTaskInfo task : tasks) {
				if (task.topActivity != null) {
					return task.topActivity.getPackageName();
				}
			}
		}
		return "unknown";
	}
}
