/*
 * Tells the user about traffic events either as a system notification or as a detail dialog drawn
 * over other apps. notifyUser checks the preference switches and the network type first. It posts
 * a notification unless a dialog was asked for and a home launcher is on top; in that case it
 * sends an ActionParams through the main-looper handler, which calls showDetailDialog. The
 * NotificationManager and the list of home packages are cached in static fields after first use.
 */
package com.fenneza.traffic.surface.common;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.fenneza.FmApplication;
import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.model.ActionParams;
import com.fenneza.lib.net.NetworkState;
import com.fenneza.lib.prefs.Prefs;
import com.fenneza.lib.statistics.StatisticsContext;
import com.fenneza.traffic.surface.MainActivity;
import com.fenneza.traffic.surface.R;
import com.fenneza.traffic.surface.ReviseActivity;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class NotificationHelper {

	private static NotificationManager notificationManager;

	/**
	 * The counter is only read, so every notification's PendingIntent uses the same request code,
	 * and FLAG_UPDATE_CURRENT replaces the extras of the earlier intent.
	 */
	private static final AtomicInteger requestCode = new AtomicInteger(565660);
	
	/**
	 * Built when the class loads and bound to the main looper, so dialogs are created on the UI
	 * thread whichever thread calls notifyUser.
	 */
	private static Handler handler = new DialogMessageHandler();
	
	/**
	 * Package names of home-screen activities, filled lazily by isLauncherForeground.
	 */
	public static List<String> homePackages;

	private static ConfirmDialog createDialog(Context context, ActionParams param, String title) {
		return new FlowAlertDialog(context, param, title);
	}
	
	public static void showNoPlanTip() {
		Message msg = new Message();
		// Queues the no-plan tip straight to the dialog path, with MainActivity as target,
		// skipping notifyUser's switch and launcher checks.
		ActionParams param = new ActionParams("你还未设置流量套餐!", true, MainActivity.class, false);
		msg.obj = param;
		handler.sendMessage(msg);
	}
	
	public static void showPendingDialog(Context context) {
		// The dialog appears only while the month-error block is set, and markMonthError is called
		// after it is shown.
		if (AppPreferences.isMonthErrorBlocked()) {
			ConfirmDialog dialog = new CalibrationErrorDialog(context);
			// TYPE_SYSTEM_ALERT lets the dialog show from a non-activity context such as the
			// application.
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			dialog.show();
			AppPreferences.markMonthError();
		}
	}
	
	public static void showDetailDialog(Context context, ActionParams param) {
		ConfirmDialog dialog = null;
		// ReviseActivity targets get the "设置" title; any other target gets the traffic-details
		// title.
		if (param.targetClass.equals(ReviseActivity.class)) {
			dialog = createDialog(context, param, "设置");
		} else {
			dialog = createDialog(context, param, "查看流量详情");
		}
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
	}

	/**
	 * 通知用户
	 * msg：消息体内容
	 * isShow: 是否显示详情dialog
	 * cls: 点击后跳转到的Activity
	 */
	public static void notifyUser(String msg, boolean isShow, Class<?> cls) {
		// Both switches default to on; the method returns silently if either is off or the network
		// type is 2.
		if (Prefs.getBoolean("common_switch", true)) {// 是否开启通知服务
			if (NetworkState.networkType == 2) {
				return;
			}
			if (!Prefs.getBoolean("switch_notify", true)) {
				// 不开启通知开关，不通知用户
				return;
			}
			// A notification is used when no dialog was requested or when something other than the
			// launcher is on top.
			if (!isShow || !isLauncherForeground()) {
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("startType", 2);
				intent.setClass(FmApplication.application, cls);
				PendingIntent pi = PendingIntent.getActivity(FmApplication.application, requestCode.get(), intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				if (pi != null) {
					Notification no;
					// On API 16 and above the Builder is used; older versions fill the public
					// fields. The when time is set 5 seconds ahead in both.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						no = new Notification.Builder(FmApplication.application).
								setContentTitle("流量精灵提醒").
								setContentText(msg).
								setSmallIcon(R.drawable.notify_icon).
								setWhen(System.currentTimeMillis() + 5000).
								build();
					} else {
						no = new Notification();
						no.icon = R.drawable.notify_icon;
						no.tickerText = msg;
						no.when = System.currentTimeMillis() + 5000;
					}

					// Runs on both branches, setting the title, text and the click intent pi.
					no.setLatestEventInfo(FmApplication.application, "流量精灵提醒", msg, pi);
					no.flags = Notification.FLAG_AUTO_CANCEL;
					
					// A fixed id, so each new notice replaces the previous one instead of
					// stacking.
					getNotificationManager().notify(32678823, no);
				}
			} else {
				Message message = new Message();
				ActionParams param = new ActionParams(msg, isShow, cls, false);
				message.obj = param;
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * 获取消息管理员
	 */
	public static NotificationManager getNotificationManager() {
		// Looked up once, then reused.
		if (notificationManager == null) {
			notificationManager = (NotificationManager) FmApplication.application.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		return notificationManager;
	}

	/**
	 * 桌面是否在栈顶
	 */
	public static boolean isLauncherForeground() {
		// The home packages are queried once; an empty result is queried again on the next call.
		if (homePackages == null || homePackages.size() <= 0) {
			homePackages = new ArrayList<String>();
			PackageManager pm = StatisticsContext.getApplication().getPackageManager();
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			List<ResolveInfo> home = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			for (ResolveInfo resolve : home) {
				homePackages.add(resolve.activityInfo.packageName);
			}
		}
		ActivityManager am = (ActivityManager) FmApplication.application.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> listTask = am.getRunningTasks(1);
		// Only the top task is checked. If no task info comes back, the launcher is taken to be in
		// front, which sends notifyUser to the dialog path.
		return  listTask != null && listTask.size() > 0 ? homePackages.contains(listTask.get(0).topActivity.getPackageName()) : true;
	}
}
