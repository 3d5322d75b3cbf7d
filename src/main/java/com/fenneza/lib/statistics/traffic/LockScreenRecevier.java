package com.fenneza.lib.statistics.traffic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.fenneza.lib.statistics.StatisticsContext;

/**
 * 锁屏与解锁：锁屏和亮屏时各统计一次流量，使锁屏期间的流量单独记下
 */
public final class LockScreenRecevier extends BroadcastReceiver {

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
	}
}
