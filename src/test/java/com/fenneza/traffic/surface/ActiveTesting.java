package com.fenneza.traffic.surface;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenneza.FmApplication;
import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.model.TrafficSnapshot;
import com.fenneza.lib.net.HttpRequester;
import com.fenneza.lib.net.NetworkState;
import com.fenneza.lib.prefs.Prefs;
import com.fenneza.traffic.surface.common.NotificationHelper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Shared steps of the activities tests: the server stand-in, a user with a SIM card, a plan and a
 * phone number on mobile data, and waiting for the work that runs in the background.
 */
abstract class ActiveTesting {

    protected StubServer server;

    @Before
    public void startServerForTest() throws Exception {
        server = startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static final String IMSI = "460001234567890";

    static StubServer startServer() throws Exception {
        if (FmApplication.application == null) {
            // no application class in the manifest yet: the start-up the application runs
            FmApplication.initialize(RuntimeEnvironment.getApplication(), "", "");
            NotificationHelper.isLauncherForeground();
        }
        StubServer server = new StubServer().start(0);
        Prefs.put(HttpRequester.SERVER_URL_KEY, "http://127.0.0.1:" + server.port());
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSubscriberId(IMSI);
        AppPreferences.savePhoneNum("13800138000");
        // 500 MB this month, 100 MB of it used
        AppPreferences.recordTotalTraffic(new TrafficSnapshot(IMSI, 500L << 20, 100L << 20, 0, 0));
        NetworkState.networkType = 1;
        return server;
    }

    /** Every text a view shows, its children's included. */
    static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** The texts of the dialog on top, or "" when none shows. */
    static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    /** Runs the main looper, its clock going on, until the condition holds (at most 30 s). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out; dialog: " + dialogTexts());
    }
}
