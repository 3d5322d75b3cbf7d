/*
 * Receives the periodic calibration alarm and decides whether a calibration is due. A run needs
 * all of the following: the alarm action, PushManager.hasPhoneOrLocation, and reviseFailed clear
 * (CalibrateTask sets it while a run is pending). It also needs a saved revise timestamp from
 * applyFlow and a cycle of at most 1728000000 ms. onAfterCycle then starts the check only between
 * 8:00 and 20:59, or retries in 12 hours.
 */
package com.fenneza.fm.dao.revise;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenneza.fm.common.AlarmUtils;
import com.fenneza.fm.common.AppConfig;
import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.connectivity.ConnectivityCheck;
import com.fenneza.fm.listener.PushManager;

import java.util.GregorianCalendar;

/**
 * 周期校正闹钟的接收器
 */
public class CalibrateCycleReceiver extends BroadcastReceiver {

    public static String alarmAction = "com.fenneza.fm.alarm.receiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(alarmAction)) {
            PushManager.getInstance();
            if (PushManager.hasPhoneOrLocation()) {
                PushManager.getInstance();
                if (!AppConfig.reviseFailed) {
                    if (AppPreferences.getReviseTimeStamp() != 0) {
                        long now = System.currentTimeMillis();
                        long revised = AppPreferences.getReviseTimeStamp();
                        // Example: with a cycle of 86400000, a last revise at 10:00 yesterday and
                        // now at 11:00 today, 90000000 ms have elapsed, so the run is due.
                        boolean afterCycle = (now - revised) >= AppPreferences
                                .getReviseTimeCycle();
                        if (AppPreferences.getReviseTimeCycle() <= 1728000000L) {
                            // 周期已到，或系统时间被调回到上次校正之前
                            if (afterCycle || revised > now) {
                                onAfterCycle();
                            }
                        }
                    }
                }
            }
        }
    }

    private void onAfterCycle() {
        // first, check hour of day
        GregorianCalendar gc = new GregorianCalendar();
        int currentHour = gc.get(GregorianCalendar.HOUR_OF_DAY);
        // only execute between 8 to 20
        if (currentHour >= 8 && currentHour <= 20) {
            ConnectivityCheck.check(2);
        } else {
            // 不在时段内，12小时后再试
            AlarmUtils.cancelAlarm(421566, alarmAction);
            AlarmUtils.setAlarm(43200000L, 421566, alarmAction);
        }
    }
}
