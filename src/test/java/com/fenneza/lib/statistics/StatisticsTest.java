package com.fenneza.lib.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.fenneza.fm.common.AppConfig;
import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.common.sms.SmsProvider;
import com.fenneza.fm.dao.revise.CalibrateCycleReceiver;
import com.fenneza.fm.model.TrafficSnapshot;
import com.fenneza.lib.statistics.database.BuriedDataStore;
import com.fenneza.lib.statistics.database.TrafficStore2;
import com.fenneza.lib.statistics.model.DailyTraffic;
import com.fenneza.lib.statistics.model.DailyTrafficReport;
import com.fenneza.lib.statistics.model.TrafficRecord;
import com.fenneza.lib.statistics.traffic.LockScreenRecevier;
import com.fenneza.lib.statistics.traffic.TrafficStatsHelper;
import com.fenneza.traffic.surface.AppTesting;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowTrafficStats;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;

/** The statistics service and its thread, the receivers, the operator's SMS reply. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest extends AppTesting {

    private static final long MB = 1048576L;

    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restore() {
        TimeZone.setDefault(zone);
        BootReceiver.isShutdown = false;
    }

    /** Today's bytes of the app on this SIM in one direction (0 down, 1 up), as the day reads back. */
    private static long today(String app, int direction) {
        long sum = 0;
        for (DailyTrafficReport report : TrafficStore2.queryDailyTrafficForDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH))) {
            for (DailyTraffic day : report.dailyRecords) {
                sum += report.subscriberId.equals(app) && day.bytePart == direction ? day.quantity : 0;
            }
        }
        return sum;
    }

    @Test
    public void theAppStartsTheServiceWhoseThreadStoresTheDaysTraffic() throws Exception {
        assertEquals(StatisticsService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(StatisticsConfig.workerThread.isAlive());
        final long down = today("unknown", 0), up = today("unknown", 1);
        // 5 MB down and 1 MB up on mobile data since the thread's last sample, no app's share known
        ShadowTrafficStats.setMobileRxBytes((int) (StatisticsConfig.flushStats.rxBytes + 5 * MB));
        ShadowTrafficStats.setMobileTxBytes((int) (StatisticsConfig.flushStats.txBytes + MB));
        synchronized (StatisticsConfig.workerThread) {
            StatisticsConfig.workerThread.notify();
        }
        waitFor(() -> today("unknown", 0) == down + 5 * MB && today("unknown", 1) == up + MB);
        DailyTrafficReport month = null;
        for (DailyTrafficReport report : TrafficStore2.queryAllTraffic()) {
            month = report.subscriberId.equals("unknown") ? report : month;
        }
        assertEquals(IMSI, month.simOperator);
        assertEquals(TrafficStatsHelper.getTodayMillis(), month.dailyRecords.get(month.dailyRecords.size() - 1).date);
    }

    @Test
    public void aDaysTrafficAddsUpPerAppAndSim() {
        save("com.example.news", 300, IMSI);
        save("com.example.news", 200, IMSI);
        // the media server's traffic while the app was on top counts for the app
        save("media:com.example.news", 100, IMSI);
        save("com.example.news", 7000, "460019999999999");
        assertEquals(600, today("com.example.news", 0));
        assertEquals(0, today("com.example.news", 1));
    }

    @Test
    public void trafficWhileTheScreenIsOffIsSilentTraffic() {
        LockScreenRecevier screen = new LockScreenRecevier();
        screen.onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        save("com.example.reader", 4096, IMSI);
        screen.onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        save("com.example.video", 8192, IMSI);
        // the silent-traffic notice counts only what apps used with the screen off
        java.util.List<com.fenneza.fm.model.UsageRecord> silent = TrafficStore2.queryRecentUsage(System.currentTimeMillis());
        assertEquals(1, silent.size());
        assertEquals("com.example.reader", silent.get(0).label);
        assertEquals(4096, silent.get(0).timestamp);
    }

    private static void save(String app, long down, String imsi) {
        TrafficRecord record = new TrafficRecord(app, 0, down);
        record.downloadAfter = down;
        TrafficStore2.saveTraffic(Collections.singleton(record), 1, imsi);
    }

    @Test
    public void receiversDoWhatTheirBroadcastsAsk() throws Exception {
        // back on Wi-Fi: the action reports kept on the phone go up to the server
        network(ConnectivityManager.TYPE_WIFI);
        BuriedDataStore.insertRecord(new JSONObject().put("event", 999), 0);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> BuriedDataStore.getRecords(2) == null);
        assertTrue(server.core.user(IMSI).buried.toString().contains("999"));

        // an app removed (not updated): its uid is measured once more (the host's broadcasts drop the filter's
        // data scheme, so the receiver of the manifest gets it directly)
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone"))
                .putExtra(Intent.EXTRA_UID, 10123));
        assertEquals(10123, TrafficStatsHelper.pendingApps.get(TrafficStatsHelper.pendingApps.size() - 1).uid);

        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        waitFor(() -> BootReceiver.isShutdown);

        // the calibration alarm, three days after the last calibration, at noon: the operator's count is applied
        server.core.user(IMSI).usedKb = 100 * 1024;
        AppPreferences.saveReviseTimeStamp(1);
        hourNow(12);
        app.sendBroadcast(new Intent(CalibrateCycleReceiver.alarmAction));
        waitFor(() -> AppPreferences.loadTrafficRecord(IMSI) != null);
        assertEquals(100 * MB, AppPreferences.loadTrafficRecord(IMSI).getTxStart());
    }

    /** Sets the time zone in which it is now the given hour. */
    private static void hourNow(int hour) {
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        int offset = ((hour - utc) % 24 + 36) % 24 - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    @Test
    public void calibrationAlarmWaitsForTheCycleAndTheDaytime() throws Exception {
        AppPreferences.saveReviseTimeStamp(System.currentTimeMillis() - AlarmManager.INTERVAL_DAY);
        hourNow(12);
        app.sendBroadcast(new Intent(CalibrateCycleReceiver.alarmAction));
        frames();
        assertFalse(AppConfig.reviseRunning);
        assertNull(AppPreferences.loadTrafficRecord(IMSI));

        // due, but at night: tried again in twelve hours
        AppPreferences.saveReviseTimeStamp(1);
        hourNow(2);
        app.sendBroadcast(new Intent(CalibrateCycleReceiver.alarmAction));
        frames();
        boolean inTwelveHours = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            inTwelveHours |= Math.abs(alarm.getTriggerAtMs() - System.currentTimeMillis() - 43200000L) < 60000L;
        }
        assertTrue(inTwelveHours);
        assertFalse(AppConfig.reviseRunning);
    }

    private long sms;

    /** The operator's reply arrives in the inbox that the service watches; the plan it leaves. */
    private TrafficSnapshot reply(String sender, String body) {
        RoboCursor inbox = new RoboCursor();
        inbox.setColumnNames(Arrays.asList("_id", "address", "body", "date"));
        inbox.setResults(new Object[][] { { ++sms, sender, body, 0L } });
        shadowOf(app.getContentResolver()).setCursor(SmsProvider.INBOX_URI, inbox);
        // the SMS observer watches the inbox once the user's phone number is known
        AppPreferences.savePhoneNum("13812345678");
        AppPreferences.saveSmsContentMode("您的流量共{totalFlow}MB，已用{usedFlow}MB，剩余{remainFlow}MB#$#1");
        Robolectric.buildService(StatisticsService.class).create();
        app.getContentResolver().notifyChange(SmsProvider.INBOX_URI, null);
        frames();
        return AppPreferences.loadTrafficRecord(IMSI);
    }

    @Test
    public void theOperatorsReplySetsThePlan() {
        TrafficSnapshot plan = reply("10010", "您的流量共500MB，已用120MB，剩余380MB");
        assertEquals(500 * MB, plan.getRxStart());
        assertEquals(120 * MB, plan.getTxStart());
        assertTrue(AppPreferences.getReviseTimeStamp() > 0);
    }

    @Test
    public void anSmsFromAnotherSenderOrInAnotherFormIsLeft() {
        assertNull(reply("95588", "您的流量共500MB，已用120MB，剩余380MB"));
        assertNull(reply("10010", "您本月已用流量120MB"));
    }
}
