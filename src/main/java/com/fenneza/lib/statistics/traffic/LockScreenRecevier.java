package com.fenneza.lib.statistics.traffic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.fenneza.fm.common.AppConfig;
import com.fenneza.lib.statistics.StatisticsContext;

/**
 * 锁屏与解锁：锁屏和亮屏时各统计一次流量，锁屏期间的流量以静默状态记下
 */
public final class LockScreenRecevier extends BroadcastReceiver {

	private static final int ACTIVE = AppConfig.stateActive;

	public void register() {
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		StatisticsContext.getApplication().registerReceiver(this, filter);
	}

	public void unregister() {
		StatisticsContext.getApplication().unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		TrafficMonitorThread.reportTraffic(3);
		AppConfig.stateActive = Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) ? AppConfig.stateIdle : ACTIVE;
	}
}
