/*
 * Flips network access for the app shown on FlowRankDetailActivity, off the main thread. It
 * reloads the TrafficRankLoader cache, finds the entry whose package matches appInfo, inverts its
 * enabled flag and report.count, and posts 10005 with arg1 1 for enabled or 2 for blocked so
 * DetailHandler updates the button. With no match a new entry is added, with its state set
 * opposite to report.count. The cache is saved at the end in both cases.
 */
package com.fenneza.traffic.surface;

import android.os.Message;

import com.fenneza.fm.dao.buried.BuriedReporter;
import com.fenneza.traffic.surface.common.AppTrafficEntry;
import com.fenneza.traffic.surface.common.TrafficRankLoader;

final class NetBlockToggleThread extends Thread {
	final FlowRankDetailActivity activity;

	NetBlockToggleThread(final FlowRankDetailActivity flowRankDetailActivity) {
		super();
		activity = flowRankDetailActivity;
	}

	public final void run() {
		TrafficRankLoader.loadInstalledApps();
		int len = TrafficRankLoader.cache.size();
		AppTrafficEntry entry = null;
		// Stays true only when no cached entry has the app's package.
		boolean visited = true;
		for (int i = 0; i < len; i++) {
			entry = TrafficRankLoader.cache.valueAt(i);
			if (entry != null && entry.info != null && entry.info.packageName != null && activity.appInfo.packageName.equals(entry.info.packageName)) {
				visited = false;
				if (entry.enabled) {
					entry.enabled = false;
					activity.report.count = 1;
					Message message = Message.obtain();
					message.what = 10005;
					message.arg1 = 2;
					activity.uiHandler.sendMessage(message);
					// Only blocking is reported, with the package and the report's start time.
					BuriedReporter.reportForbidNet(activity.appInfo.packageName, activity.report.startTime);
				} else {
					entry.enabled = true;
					activity.report.count = 0;
					Message message = Message.obtain();
					message.what = 10005;
					message.arg1 = 1;
					activity.uiHandler.sendMessage(message);
				}
				
				// Put under the entry's own uid, so the same slot is overwritten.
				TrafficRankLoader.cache.put(entry.uid, entry);
				break;
			}
		}
		
		// The app is not cached yet: add a new entry with the toggled state
		if (visited) {
			AppTrafficEntry aentry = new AppTrafficEntry();
			aentry.info.appName = activity.appInfo.name;
			aentry.info.packageName = activity.appInfo.packageName;
			aentry.uid = activity.appInfo.uid;
			aentry.visible = true;
			Message message = Message.obtain();
			message.what = 10005;
			// Without a cached entry report.count decides the old state: 0 counts as enabled, so
			// the app becomes blocked.
			if (activity.report.count == 0) {
				message.arg1 = 2;
				activity.report.count = 1;
				aentry.enabled = false;
			}
			else {
				message.arg1 = 1;
				activity.report.count = 0;
				aentry.enabled = true;
			}
			
			activity.uiHandler.sendMessage(message);
			BuriedReporter.reportForbidNet(activity.appInfo.packageName, activity.report.startTime);
			TrafficRankLoader.cache.put(aentry.uid, aentry);
		}
		
		FlowRankDetailActivity.saveAppCache(TrafficRankLoader.cache);
	}
}
