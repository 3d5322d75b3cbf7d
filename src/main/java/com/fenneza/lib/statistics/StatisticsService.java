/*
 * Long-running started service that wires together SMS calibration and traffic notifications. On
 * creation, it may reset the calibration alarm, registers SmsTrafficObserver when an encoded phone
 * number is stored, and registers the lock-screen receiver. It then starts the NotifyThread chain
 * on its one-thread scheduler after 15 seconds. Destruction releases the observers, stops the
 * scheduler and starts the service again.
 */
package com.fenneza.lib.statistics;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.fenneza.FmApplication;
import com.fenneza.fm.common.AlarmUtils;
import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.common.sms.SmsObserver;
import com.fenneza.fm.common.sms.SmsProvider;
import com.fenneza.fm.dao.revise.CalibrateCycleReceiver;
import com.fenneza.fm.listener.PushManager;
import com.fenneza.lib.statistics.traffic.LockScreenRecevier;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 流量监控主服务
 */
public class StatisticsService extends Service {
	private final int messageCode = 5000;//从短信观察者发过来数据的标识

	private SmsObserver smsObserver;
	private LockScreenRecevier lockScreenReceiver;
	/**
	 * Bound to the main looper, so snapshots from the SMS observer are stored on the main thread.
	 */
	public Handler handler = new ServiceMessageHandler(this, Looper.getMainLooper());
	/**
	 * A single worker thread means NotifyThread runs never overlap while they share the service
	 * fields.
	 */
	ScheduledExecutorService scheduler = Executors
			.newScheduledThreadPool(1);
	NotifyThread notifyThread;
	/**
	 * notifyFrequency is in minutes and notifyThreshold in kilobytes; NotifyThread fills both from
	 * Prefs on each run.
	 */
	int notifyFrequency,notifyThreshold;//每次execute间隔时间（分钟）；静默流量阀值（K）
	Notification notification;

	 /*应用包名
	 */
	public static final String[] knownAppPackages = new String[]{
		"com.android.systemplus",
		"com.skymobi.suit",
		"com.tencent.mm",
		"com.tencent.mobileqq",
		"com.example.businesshall",
		"com.sohu.inputmethod.sogou",
		"com.baidu.searchbox_sj",
		"com.tencent.qqlive",
		"com.taobao.taobao",
		"com.UCMobile",
		"com.sohu.newsclient",
		"com.tencent.mtt",
		"com.qzone",
		"com.storm.smart",
		"com.ifeng.newvideo",
		"com.eg.android.AlipayGphone",
		"com.google.tech.support",
		"com.baidu.browser.apps_sj",
		"com.youku.phone",
		"com.sina.weibo",
		"com.immomo.momo",
		"com.netease.newsreader.activity",
		"com.autonavi.minimap",
		"com.Qunar",
		"cmccwm.mobilemusic",
		"com.ophone.reader.ui",
		"com.aspire.mm",
		"com.cmcc.mobilevideo",
		"com.ponshine.gprspush",
		"com.fenneza.traffic.surface"
		};
	
	
	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound.
		return null;
	}

	/**
	 * 不绑定,自动监控流量
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		PushManager.getInstance();
		if (PushManager.hasPhoneOrLocation()) {//本地流量校正功能存在且校正间隔小于20天时，重设校正闹钟
			PushManager.getInstance();
			// 20 days in ms is 20*24*60*60*1000 = 1,728,000,000. Cancelling before setting leaves
			// a single alarm with id 421566.
			if(PushManager.hasPushRecord() && AppPreferences.getReviseTimeCycle() < 20*24*60*60*1000l){
				AlarmUtils.cancelAlarm(421566,CalibrateCycleReceiver.alarmAction);
				AlarmUtils.setAlarm(AppPreferences.getReviseTimeCycle(),421566,CalibrateCycleReceiver.alarmAction);
			}
		}
		// SMS calibration runs only when an encoded phone number has been stored.
		if (!TextUtils.isEmpty(AppPreferences.getEncodedPhoneNum())) {
			smsObserver = new SmsTrafficObserver(this, FmApplication.application.getContentResolver());
			FmApplication.application.getContentResolver().registerContentObserver(SmsProvider.CONTENT_URI, true,smsObserver);
		}
		lockScreenReceiver = new LockScreenRecevier();
		lockScreenReceiver.register();
		notifyThread = new NotifyThread(this);
		scheduler.schedule(notifyThread, 15000, TimeUnit.MILLISECONDS);//15s启动流量通知用户 
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (lockScreenReceiver != null) {
			lockScreenReceiver.unregister();
			lockScreenReceiver = null;
		}
		if(smsObserver!=null){
			FmApplication.application.getContentResolver().unregisterContentObserver(smsObserver);
			smsObserver = null;
		}
		// shutdownNow cancels the pending NotifyThread, ending that instance's notification chain.
		scheduler.shutdownNow();
		// A new instance is started right after destruction, so monitoring resumes whenever the
		// service is destroyed.
		StatisticsContext.getApplication().startService(
				new Intent(StatisticsContext.getApplication(), StatisticsService.class));
	}
}
