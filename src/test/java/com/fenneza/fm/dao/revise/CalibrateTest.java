package com.fenneza.fm.dao.revise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;

import com.fenneza.fm.common.AppConfig;
import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.connectivity.ConnectivityCheck;
import com.fenneza.fm.dao.payload.PageDetail;
import com.fenneza.fm.listener.PushManager;
import com.fenneza.fm.listener.ResultListener;
import com.fenneza.traffic.surface.AppTesting;
import com.fenneza.traffic.surface.common.BaseActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.TimerTask;

/** A calibration asks the server for the mode, applies its count, or tells the listener why not. */
@RunWith(RobolectricTestRunner.class)
public class CalibrateTest extends AppTesting {

    /** What the listeners heard: 1 for a calibration applied, else the error code. */
    private volatile int heard;

    @Before
    public void listen() {
        PushManager.register("test", new ResultListener() {
            public void onResult(int i) {
                heard = i;
            }

            public void onResultError(int code, String message) {
                heard = code;
            }

            public boolean onRevise(ReviseContext context, PageDetail pd, int i) {
                return false;
            }
        });
    }

    @After
    public void stopListening() {
        PushManager.unregister("test");
    }

    private int calibrate() throws Exception {
        heard = 0;
        ConnectivityCheck.check(1);
        waitFor(() -> heard != 0);
        return heard;
    }

    @Test
    public void theOperatorsCountBecomesThePlan() throws Exception {
        // 联通: 500 MB a month, 120 MB of it used by the operator's count
        server.core.user(IMSI).usedKb = 120 * 1024;
        assertEquals(1, calibrate());
        assertEquals(500 * 1048576L, AppPreferences.loadTrafficRecord(IMSI).getRxStart());
        assertEquals(120 * 1048576L, AppPreferences.loadTrafficRecord(IMSI).getTxStart());
        assertEquals(1, server.core.user(IMSI).operation);
        assertFalse(AppConfig.reviseRunning);
        // a calibration that worked: the cycle alarm and the inbox may calibrate again, 更多 tells when
        assertFalse(AppConfig.reviseFailed);
        assertTrue(AppPreferences.getReviseTimeStamp() > 0);
    }

    @Test
    public void failuresReachTheListenerWithTheirCode() throws Exception {
        network(-1);
        assertEquals(2002, calibrate());
        // the server does not answer, and no mode was kept from an earlier query
        network(ConnectivityManager.TYPE_MOBILE);
        server.stop();
        assertEquals(2022, calibrate());
    }

    @Test
    public void aCountThatCannotBeReadGives2001() throws Exception {
        server.route("/fmData/queryFlow", r -> new JSONObject().put("code", "x"));
        assertEquals(2001, calibrate());
        assertEquals(null, AppPreferences.loadTrafficRecord(IMSI));
    }

    @Test
    public void anAreaTheServerCannotCalibrateSaysSo() throws Exception {
        // no province chosen yet
        AppPreferences.saveProvinceCityOperation(0, 9999, (short) 1);
        ConnectivityCheck.check(1);
        waitFor(() -> "您所在的地区暂不支持自动校准".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppConfig.reviseFailed);
        assertEquals(0, heard);
        // 立即校准 does nothing until the refresh timer, started with the calibration, ends it five minutes on
        assertTrue(AppConfig.reviseRunning);
        ((TimerTask) ReflectionHelpers.getStaticField(BaseActivity.class, "refreshTask")).run();
        assertFalse(AppConfig.reviseRunning);
    }
}
