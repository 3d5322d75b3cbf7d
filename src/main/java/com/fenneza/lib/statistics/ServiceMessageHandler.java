/*
 * Runs on the looper passed in (the main looper in StatisticsService). It stores the traffic
 * snapshots that SmsTrafficObserver sends with arg1 5000, together with the calibration time.
 */
package com.fenneza.lib.statistics;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.model.TrafficSnapshot;

/**流量精灵handler类*/
final class ServiceMessageHandler extends Handler {
	final StatisticsService service;

	ServiceMessageHandler(StatisticsService service, Looper looper) {
		super(looper);
		this.service = service;
	}

	@Override
	public final void handleMessage(Message message) {
		// Messages with any other arg1 are ignored.
		if (message.arg1 == 5000) {
			long cal = System.currentTimeMillis();
			TrafficSnapshot ts = (TrafficSnapshot) message.obj;
			if(ts != null){
				AppPreferences.recordTotalTraffic(ts);//保存短信流量
				AppPreferences.saveReviseTimeStamp(cal);//记录校准时间
			}
		}
	}
}
