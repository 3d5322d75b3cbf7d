package com.fenneza.traffic.surface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.model.UsageRecord;
import com.fenneza.lib.prefs.Prefs;
import com.fenneza.lib.statistics.PhoneIdentity;
import com.fenneza.lib.statistics.database.TrafficStore2;
import com.fenneza.lib.statistics.model.DailyTrafficReport;
import com.fenneza.lib.statistics.model.TrafficRecord;
import com.fenneza.lib.statistics.traffic.TrafficStatsHelper;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Comparator;
import java.util.Collections;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;


/** Usage rank, SMS calibration, area, feedback, the small screens, the traffic notice. */
@RunWith(RobolectricTestRunner.class)
public class RankScreensTest extends AppTesting {

    static final String IMSI = "460030912345678";

    @Before
    public void setUp() throws Exception {
        shadowTelephony().setSubscriberId(IMSI);
    }

    void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.name = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Today's traffic of an app on this SIM, as the statistics service records it. */
    static void traffic(String packageName, long bytes) {
        TrafficRecord record = new TrafficRecord();
        record.packageName = packageName;
        record.name = packageName;
        record.downloadAfter = bytes;
        Set<TrafficRecord> records = new HashSet<TrafficRecord>();
        records.add(record);
        TrafficStore2.saveTraffic(records, 1, PhoneIdentity.getSubscriberId());
    }

    /** Moves the traffic saved today to the day of this month. */
    static void moveTodayTo(int day) {
        ((SQLiteOpenHelper) ReflectionHelpers.getStaticField(TrafficStore2.class, "database")).getWritableDatabase()
                .execSQL("update traffic_tab set START_TIME = ? where START_TIME = ?", new Object[] {
                        LocalDate.now().withDayOfMonth(day).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                        TrafficStatsHelper.getTodayMillis() });
    }

    @Test
    public void rankListsAppsByUsageAndOpensDayAndDetail() throws Exception {
        install("com.example.video");
        install("com.example.news");
        // two days of this month: the news 3 MB and the video 2 MB on the first, the video 6 MB on the next
        int first = LocalDate.now().getDayOfMonth() == 1 ? 2 : 1;
        traffic("com.example.news", 3 * 1048576L);
        traffic("com.example.video", 2 * 1048576L);
        moveTodayTo(first);
        traffic("com.example.video", 6 * 1048576L);
        moveTodayTo(first + 1);

        final FlowRankActivity rank = Robolectric.buildActivity(FlowRankActivity.class).setup().get();
        final ListView list = (ListView) rank.pageViews.get(0).findViewById(R.id.flow_rank_listview);
        waitFor(() -> list.getAdapter() != null && rank.chartView != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("com.example.video", ((DailyTrafficReport) list.getAdapter().getItem(0)).subscriberId);
        assertEquals("8.00", ((DailyTrafficReport) list.getAdapter().getItem(0)).carrier);
        // the chart shows both days, the newest too
        assertEquals(2, rank.chartValues.length);
        assertEquals(5.0, rank.chartValues[0], 0.001);
        assertEquals(6.0, rank.chartValues[1], 0.001);

        // a tap on the day's tip opens the day, a tap on an app its detail
        rank.showValuePopup(rank.chartDays[0], rank.chartValues[0]);
        rank.popupWindow.getContentView().performClick();
        final FlowRankDateActivity day = next(rank, FlowRankDateActivity.class);
        final ListView dayList = (ListView) day.pageViews.get(0).findViewById(R.id.flow_rank_listview);
        waitFor(() -> dayList.getAdapter() != null);
        assertEquals(2, dayList.getAdapter().getCount());

        shadowOf(list).performItemClick(0);
        final FlowRankDetailActivity detail = next(rank, FlowRankDetailActivity.class);
        waitFor(() -> detail.detailView != null);
        assertEquals("com.example.video", detail.report.subscriberId);
        assertEquals(2, detail.chartValues.length);
        assertEquals(6.0, detail.chartMaxValue, 0.001);
        assertEquals("8.00 M", ((TextView) detail.findViewById(R.id.flow_app_value)).getText().toString());
    }

    @Test
    public void monthlyTotalsHoldTodaysTraffic() {
        traffic("com.example.reader", 2 * 1048576L);
        assertEquals(2 * 1048576L, TrafficStore2.queryMonthlyTotals().get("com.example.reader").quantity);
    }

    @Test
    public void aCalibrationOnTheDayBeforeYesterdayReadsTwoDaysAgo() {
        AppPreferences.saveLastReviseClickTime(
                LocalDate.now().minusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() - 60000L);
        assertEquals("上次校准 两天前", AppPreferences.getLastReviseDescription());
    }

    @Test
    public void dayWithoutInstalledAppsShowsNothingUsedUntilReloaded() throws Exception {
        shadowOf((TelephonyManager) app.getSystemService(TelephonyManager.class)).setSubscriberId("460030900000002");
        traffic("com.example.gone", 5 * 1048576L);
        Intent intent = new Intent(app, FlowRankDateActivity.class)
                .putExtra("startDay", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        ActivityController<FlowRankDateActivity> screen = Robolectric.buildActivity(FlowRankDateActivity.class, intent).setup();
        final FlowRankDateActivity day = screen.get();
        final View empty = day.pageViews.get(0).findViewById(R.id.flow_rank_listview_text);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.traffic_used_nothing),
                ((TextView) empty.findViewById(R.id.flow_rank_listview_tx)).getText().toString());

        // the app installed again, the day is read again when the user comes back to it
        install("com.example.gone");
        screen.pause().resume();
        final ListView list = (ListView) day.pageViews.get(0).findViewById(R.id.flow_rank_listview);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
    }

    /** A GSM SMS-DELIVER PDU from the number, UCS-2 text. */
    static byte[] pdu(String from, String text) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0); // no SMSC
        out.write(0x04); // SMS-DELIVER
        out.write(from.length());
        out.write(0x81);
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        out.write(0); // protocol
        out.write(0x08); // UCS-2
        out.write(new byte[] { 0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00 });
        byte[] body = text.getBytes("UTF-16BE");
        out.write(body.length);
        out.write(body);
        return out.toByteArray();
    }

    static void receiveSms(String from, String text) throws Exception {
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        sms.putExtra("pdus", new Object[] { pdu(from, text) });
        sms.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calibration of a 电信 SIM from the more screen: the SMS is confirmed, sent, and the reply applied. */
    MoreActivity calibrate() throws Exception {
        AppPreferences.saveProvinceCityOperation(11, 9999, (short) 2);
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        final MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.more_revise).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ReviseSmsDialog);
        return more;
    }

    @Test
    public void smsCalibrationAppliesOperatorReply() throws Exception {
        final MoreActivity more = calibrate();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        dialog.onConfirm(dialog);
        SmsManager sms = SmsManager.getDefault();
        assertEquals("10001", shadowOf(sms).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("CXLL", shadowOf(sms).getLastSentTextMessageParams().getText());

        receiveSms("10001", "国内流量200MB，已使用50.5MB，剩余149.5MB");
        waitFor(() -> "校准成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, more.reviseRow.getVisibility());
        assertTrue(more.summaryText.isShown());
        assertEquals("上次校准 刚刚", more.summaryText.getText().toString());
        assertEquals(200 * 1048576L, AppPreferences.loadTrafficRecord(IMSI).getRxStart());
        assertEquals((long) (50.5 * 1048576), AppPreferences.loadTrafficRecord(IMSI).getTxStart());
    }

    @Test
    public void declinedCalibrationSmsShowsFailure() throws Exception {
        final MoreActivity more = calibrate();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        dialog.onCancel(dialog);
        waitFor(() -> "校准失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, more.reviseRow.getVisibility());
        assertEquals(null, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }

    @Test
    public void planSetByHandIsSaved() {
        ReviseActivity revise = Robolectric.buildActivity(ReviseActivity.class).setup().get();
        revise.normalTotalEdit.setText("500");
        ((TextView) revise.findViewById(R.id.revise_normal_used).findViewById(R.id.value)).setText("120.5");
        revise.findViewById(R.id.save_btn).performClick();
        assertEquals(500 * 1048576L, AppPreferences.loadTrafficRecord(IMSI).getRxStart());
        assertEquals((long) (120.5 * 1048576), AppPreferences.loadTrafficRecord(IMSI).getTxStart());
        assertTrue(revise.isFinishing());
    }

    @Test
    public void areaPickedIsSavedAndBound() throws Exception {
        AreaActivity area = Robolectric.buildActivity(AreaActivity.class).setup().get();
        area.provinceRow.performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "北京").performClick();
        waitFor(() -> "北京".equals(area.provinceText.getText().toString()));
        area.operatorRow.performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "中国电信").performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        area.findViewById(R.id.loading_save).performClick();

        assertEquals(area.province.code, AppPreferences.getProvinceInfo());
        assertEquals(2, AppPreferences.getOperationInfo());
        assertEquals(MainActivity.class.getName(), shadowOf(area).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> server.shell.bound.contains(IMSI));
    }

    @Test
    public void areaWithoutProvinceIsRefused() throws Exception {
        AreaActivity area = Robolectric.buildActivity(AreaActivity.class).setup().get();
        area.findViewById(R.id.loading_save).performClick();
        assertEquals("您还未填写省份信息", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppPreferences.getProvinceInfo());
    }

    @Test
    public void feedbackListsAndSavesMessages() throws Exception {
        server.shell.feedbackOf(IMSI).add(new String[] { "流量不准", "已为你重新校准" });
        final FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        waitFor(() -> find(feedback.feedbackContent, "已为你重新校准") != null);

        feedback.feedbackEdit.setText("希望加个夜间模式");
        feedback.findViewById(R.id.layout_feedback_btn).performClick();
        waitFor(() -> server.shell.feedbackOf(IMSI).size() == 2);
        assertEquals("希望加个夜间模式", server.shell.feedbackOf(IMSI).get(1)[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(feedback.feedbackContent, "希望加个夜间模式"));
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        int bubbles = feedback.feedbackContent.getChildCount();
        feedback.findViewById(R.id.layout_feedback_btn).performClick();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(bubbles, feedback.feedbackContent.getChildCount());
        assertTrue(server.shell.feedbackOf(IMSI).isEmpty());
    }

    @Test
    public void smsShareSendsToAValidNumberOnly() throws Exception {
        SmsShareActivity share = Robolectric.buildActivity(SmsShareActivity.class).setup().get();
        share.phoneEdit.setText("1701234567");
        share.findViewById(R.id.save_btn).performClick();
        assertEquals(app.getString(R.string.num_err), ShadowToast.getTextOfLatestToast());

        share.phoneEdit.setText("13812345678");
        share.findViewById(R.id.save_btn).performClick();
        assertEquals("13812345678", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals(app.getString(R.string.share_sms_text),
                shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        assertEquals("", share.phoneEdit.getText().toString());
    }

    @Test
    public void aboutProtocolAndWebShowTheirContent() {
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertNotNull(find(about.getWindow().getDecorView(), app.getString(R.string.about_version)));
        Activity protocol = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
        assertNotNull(find(protocol.getWindow().getDecorView(), app.getString(R.string.protocol_text)));
        Intent intent = new Intent(app, WebActivity.class).putExtra("headerName", "活动").putExtra("url",
                "http://127.0.0.1:" + server.port() + "/page");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("http://127.0.0.1:" + server.port() + "/page", shadowOf(web.webView).getLastLoadedUrl());
        assertNotNull(find(web.getWindow().getDecorView(), "活动"));
    }

    @Test
    public void trafficNoticeShowsSilentUsage() {
        install("com.example.video");
        ArrayList<UsageRecord> apps = new ArrayList<UsageRecord>();
        UsageRecord record = new UsageRecord();
        record.label = "com.example.video";
        record.timestamp = 3 * 1048576L;
        apps.add(record);
        Intent notice = new Intent("notify_traffic_action").setPackage(app.getPackageName())
                .putExtra("appList", apps).putExtra("lockFlow", "3.00M").putExtra("lockFlowLong", record.timestamp);
        app.sendBroadcast(notice);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NotifyPopActivity.class.getName(), started.getComponent().getClassName());

        NotifyPopActivity pop = Robolectric.buildActivity(NotifyPopActivity.class, started).setup().get();
        assertEquals("主人，有应用不使用时消耗掉3.00M哦",
                ((TextView) pop.findViewById(R.id.notify_pop_text)).getText().toString());
        ListView list = (ListView) pop.findViewById(R.id.notify_pop_list);
        assertEquals(1, list.getAdapter().getCount());
        ((CheckBox) pop.findViewById(R.id.notify_pop_remind)).setChecked(true);
        assertFalse(Prefs.getBoolean("notify_not_remind", true));
        pop.findViewById(R.id.notify_pop_ok).performClick();
        assertTrue(pop.isFinishing());
    }

    @Test
    public void usageRanksOrderValuesAHundredthApart() {
        DailyTrafficReport less = new DailyTrafficReport(IMSI, "46001");
        DailyTrafficReport more = new DailyTrafficReport(IMSI, "46001");
        less.carrier = less.note = "1.23";
        more.carrier = more.note = "1.24";
        for (Comparator order : new Comparator[] {new UsedSizeComparator(null), new ExtraSizeComparator(null),
                new MobileUsageComparator(null), new WifiUsageComparator(null)}) {
            List<DailyTrafficReport> reports = new ArrayList<>(Arrays.asList(less, more));
            Collections.sort(reports, order);
            assertSame(more, reports.get(0));
        }
    }
}
