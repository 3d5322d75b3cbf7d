/*
 * Schedules and cancels one-shot broadcast alarms through the system AlarmManager, using the
 * application context. An alarm is identified by its requestCode and action pair. setAlarm wraps
 * them in a PendingIntent, and cancelAlarm must rebuild an equal PendingIntent from the same pair
 * for AlarmManager.cancel to match it.
 */
package com.fenneza.fm.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.fenneza.FmApplication;

/**
 * 闹钟定时器
 */
public final class AlarmUtils {

    /**
     * 设置定时器
     * 
     * @param delay
     *                间隔时间
     * @param requestCode
     *                请求编号
     * @param action
     *                广播动作
     */
    public static void setAlarm(long delay, int requestCode, String action) {
        // delay is in milliseconds from now; RTC_WAKEUP reads the trigger as wall-clock time and
        // wakes the device.
        long firstTime = System.currentTimeMillis() + delay;
        AlarmManager am = (AlarmManager) FmApplication.application
                .getSystemService(Context.ALARM_SERVICE);
        Intent pushIntent = new Intent(action);
        // FLAG_UPDATE_CURRENT reuses an existing PendingIntent with the same code and action, so a
        // second setAlarm replaces the earlier alarm.
        PendingIntent sender = PendingIntent.getBroadcast(
                FmApplication.application, requestCode, pushIntent,
                // 找同样的意图，有就更新
                PendingIntent.FLAG_UPDATE_CURRENT);
        am.set(AlarmManager.RTC_WAKEUP, firstTime, sender);
    }

    public static void cancelAlarm(int requestCode, String action) {
        AlarmManager am = (AlarmManager) FmApplication.application
                .getSystemService(Context.ALARM_SERVICE);
        Intent pushIntent = new Intent(action);
        PendingIntent sender = PendingIntent.getBroadcast(
                FmApplication.application, requestCode, pushIntent,
                // 找同样的意图，有就更新
                PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(sender);
    }
}
