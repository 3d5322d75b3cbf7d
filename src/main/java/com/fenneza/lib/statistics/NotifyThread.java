/*
 * Periodic task that sums recent per-app traffic from TrafficStore2 for apps that are still
 * installed. When the sum passes the threshold, it posts a notification whose tap broadcasts
 * "notify_traffic_action" with the app list and the totals. Each run copies notifyFrequency and
 * notifyThreshold from Prefs into the shared StatisticsService fields. It then schedules a fresh
 * NotifyThread on the service's single-thread scheduler, so the chain continues only while
 * "notify_not_remind" is true and the scheduler is running.
 */
package com.fenneza.lib.statistics;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.fenneza.FmApplication;
import com.fenneza.fm.model.UsageRecord;
import com.fenneza.lib.statistics.database.TrafficStore2;
import com.fenneza.lib.prefs.Prefs;
import com.fenneza.traffic.surface.R;
import com.fenneza.traffic.surface.common.TrafficFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**流量精灵流量提醒服务类*/
final class NotifyThread extends Thread {
	final StatisticsService service;

	NotifyThread(StatisticsService s) {
		this.service = s;
	}

	@Override
	public final void run() {
		// When this preference is false nothing is rescheduled, and the chain ends until the
		// service creates a new one.
		if (Prefs.getBoolean("notify_not_remind", true)) {
			this.service.notifyFrequency = Prefs.getInt(
					"surface_notify_frequency", 3000);
			this.service.notifyThreshold = Prefs.getInt(
					"surface_notifyt_threshold", 100);
			// 0 means no notification has been posted yet, which forces a check on this run.
			long lastExecuteTime = Prefs.getLong("notify_lastExcuteTime", 0l);
			if ((lastExecuteTime == 0l)
					|| (System.currentTimeMillis() - lastExecuteTime >= this.service.notifyFrequency * 60000)) {
				PackageManager pm = this.service.getPackageManager();
				List<UsageRecord> datas = TrafficStore2.queryRecentUsage(lastExecuteTime);
				List<UsageRecord> resultData = new ArrayList<UsageRecord>();
				long nextShowIn = 0l;
				for (int i = 0; i < datas.size(); i++) {
					UsageRecord record = datas.get(i);
					try {
						// Records whose label does not resolve to an installed package are
						// skipped, so they never count toward the total.
						pm.getApplicationInfo(record.label, 0);
					} catch (PackageManager.NameNotFoundException e2) {
						continue;
					}
					// The timestamp field of each kept record is added up as the traffic amount,
					// which is then compared in bytes.
					nextShowIn += record.timestamp;
					resultData.add(record);
				}
				// notifyThreshold is in kilobytes: the default 100 requires more than 102,400
				// summed bytes.
				if (nextShowIn > this.service.notifyThreshold * 1024) {
					NotificationManager mNM = (NotificationManager) this.service
							.getSystemService(Context.NOTIFICATION_SERVICE);
					String showStr;
					// Amounts above 1 MiB are shown in M and smaller ones in K, each divided by
					// the matching power of 1024. For example, 3,145,728 bytes is divided down to
					// 3 before formatting.
					if (nextShowIn > 1024 * 1024) {
						showStr = TrafficFormatter.twoDecimalFormat
								.format((double) nextShowIn / (1024.0 * 1024.0))
								+ "M";
					} else {
						showStr = TrafficFormatter.twoDecimalFormat
								.format((double) nextShowIn / 1024) + "K";
					}
					String text = "主人，有应用不使用时消耗掉" + showStr + "哦";
					if (Build.VERSION.SDK_INT > 15) {
						this.service.notification = new Notification.Builder(
								FmApplication.application)
								.setContentTitle("流量精灵提醒")
								.setContentText(text)
								.setSmallIcon(R.drawable.notify_icon)
								.setWhen(System.currentTimeMillis() + 5000)
								.build();
					} else {
						this.service.notification = new Notification();
						this.service.notification.icon = R.drawable.notify_icon;
						this.service.notification.tickerText = text;
						this.service.notification.when = System
								.currentTimeMillis() + 5000;
					}
					// Both branches share the sound default and auto-cancel, so the notification
					// disappears when tapped.
					this.service.notification.defaults = Notification.DEFAULT_SOUND;
					this.service.notification.flags |= Notification.FLAG_AUTO_CANCEL;
					Intent intent = new Intent();
					intent.setAction("notify_traffic_action");
					intent.putExtra("appList",
							(ArrayList<UsageRecord>) resultData);
					intent.putExtra("lockFlow", showStr);
					intent.putExtra("lockFlowLong", nextShowIn);// 静默流量大小
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with
					// the same request code 0, so a tap always delivers the latest list.
					PendingIntent contentIntent = PendingIntent.getBroadcast(
							FmApplication.application, 0, intent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					// Attaches the broadcast as the content intent for both construction branches,
					// along with the title and text.
					this.service.notification.setLatestEventInfo(
							FmApplication.application, "流量精灵提醒", text,
							contentIntent);
					// The time is saved only when a notification is posted, so the next query
					// starts from this moment.
					Prefs.put("notify_lastExcuteTime",
							Long.valueOf(System.currentTimeMillis()));
					// The fixed id 100 replaces any earlier notification from this task instead of
					// stacking a new one.
					mNM.notify(100, this.service.notification);
					this.service.notifyThread = new NotifyThread(this.service);
					this.service.scheduler.schedule(this.service.notifyThread,
							this.service.notifyFrequency * 60000,
							TimeUnit.MILLISECONDS);
				} else {
					// Below the threshold, the next check comes after notifyFrequency * 10000 ms,
					// one sixth of the normal interval. lastExecuteTime is left unchanged, so the
					// next sum covers the same starting point.
					this.service.notifyThread = new NotifyThread(this.service);
					this.service.scheduler.schedule(this.service.notifyThread,
							this.service.notifyFrequency * 10000,
							TimeUnit.MILLISECONDS);
					return;
				}
			} else {
				// Waits out the rest of the interval: with a frequency of 3000 and a last post 40
				// hours ago, the delay is 10 hours.
				long delay = this.service.notifyFrequency * 60000 + lastExecuteTime
						- System.currentTimeMillis();
				this.service.notifyThread = new NotifyThread(this.service);
				this.service.scheduler.schedule(this.service.notifyThread,
						delay, TimeUnit.MILLISECONDS);
			}
		}
	}
}
