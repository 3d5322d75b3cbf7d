package com.fenneza.fm.dao.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.listener.PushManager;
import com.fenneza.fm.model.FlowConfig;
import com.fenneza.fm.model.Wrapper;
import com.fenneza.traffic.surface.AppTesting;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.ConcurrentHashMap;

/** The plan and area kept, the push for the plan's state and the app's config from the server. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTesting {

    private static final long MB = 1048576L;

    /** The plan as the plan screen saves it: total and used, and the push for its state. */
    private static void plan(long totalMb, long usedMb) {
        PushManager.recordTraffic(totalMb * MB, usedMb * MB, 0, 0);
        PushManager.handleTraffic(AppPreferences.loadTrafficRecord(IMSI));
    }

    private static Wrapper push(String level) throws Exception {
        waitFor(() -> AppPreferences.getNewPushList() != null && AppPreferences.getNewPushList().containsKey(level));
        return AppPreferences.getNewPushList().get(level);
    }

    @Test
    public void thePlanItsPushAndTheConfigAreKept() throws Exception {
        // 浙江杭州, 移动, brand 5
        AppPreferences.saveLocationAndBrand(33, 3301, (short) 0, 5);

        // 500 MB, all of it used
        plan(500, 500);
        assertEquals(500 * MB, AppPreferences.loadTrafficRecord(IMSI).getRxStart());
        assertEquals("over_packge_refuel", AppPreferences.getPushLevel());
        Wrapper push = push("over_packge_refuel");
        assertEquals("流量已超出套餐，加个流量包吧", push.title);
        assertEquals("100M套餐", push.request.name);
        assertEquals("push", push.request.extra2);

        FlowConfig config = PushManager.fetchFlowConfig("channel");
        assertEquals(1, config.at);
        assertEquals(3000, config.periodLockScreenFlow);
        assertTrue(config.flowTabFrame.contains("购买流量"));
    }

    @Test
    public void aPushIsFetchedBeforeAnyPlanIsSet() throws Exception {
        // no plan yet, so the push has no level to be kept under
        assertEquals("还未设置套餐，设置后精灵帮您看好流量", PushFetchTask.fetchPush().title);
    }

    @Test
    public void thePushAlarmFetchesThePushAgain() throws Exception {
        plan(500, 500);
        push("over_packge_refuel");
        AppPreferences.saveNewPushList(new ConcurrentHashMap<String, Wrapper>());
        // a day later the alarm that the fetch set goes off
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if ("com.fenneza.fm.push.receiver".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                alarm.operation.send();
            }
        }
        assertEquals("流量已超出套餐，加个流量包吧", push("over_packge_refuel").title);
    }

    /** What the dialogs shown so far say. */
    private static String told() {
        StringBuilder all = new StringBuilder();
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            all.append(texts(dialog.getWindow().getDecorView()));
        }
        return all.toString();
    }

    @Test
    public void onlyANewStateOfThePlanTellsTheUser() throws Exception {
        plan(500, 500);
        push("over_packge_refuel");
        plan(500, 500);
        frames();
        assertFalse(told().contains("快！超！啦"));
        // over the plan now: a new push, and the user is told
        plan(500, 600);
        assertEquals("over_pacege", AppPreferences.getPushLevel());
        assertEquals("流量已超出套餐，加个流量包吧", push("over_pacege").title);
        waitFor(() -> told().contains("怎么就超额了呢"));
    }

    @Test
    public void aConfigWithoutItsTextTakesTheAnswersFields() throws Exception {
        server.route("/fmData/activeFm", r -> new JSONObject().put("code", 2000).put("sort", 2).put("direction", 1).put("version", 5));
        FlowConfig config = PushManager.fetchFlowConfig(null);
        assertEquals(2, config.at);
        assertEquals(5, config.dd);
        server.route("/fmData/activeFm", r -> new JSONObject().put("code", 2012));
        assertNull(PushManager.fetchFlowConfig(null));
    }
}
