package com.fenneza.traffic.surface;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.fenneza.fm.common.AppConfig;
import com.fenneza.fm.common.AppPreferences;
import com.fenneza.lib.net.NetworkState;
import com.fenneza.traffic.surface.common.FloatWindow;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * What the app's tests share: a SIM card, the server stand-in as the start runs it, and waiting for and reading
 * what the app shows.
 */
public abstract class AppTesting {

    protected static final String IMSI = AppStart.IMSI;

    protected StubServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the loading spinners turn forever: a frame is drawn only as waitFor moves the clock on
        ShadowChoreographer.setPaused(true);
        // the process-wide calibration flags, as a new process has them
        AppConfig.reviseFailed = false;
        AppConfig.reviseRunning = false;
        // the floating window is built once in this class loader: it leaves an earlier test's window and puts
        // its window where this test's windows go
        ReflectionHelpers.callInstanceMethod(View.class, ReflectionHelpers.getStaticField(FloatWindow.class, "textView"),
                "assignParent", ReflectionHelpers.ClassParameter.from(ViewParent.class, null));
        ReflectionHelpers.setField(ReflectionHelpers.getStaticField(FloatWindow.class, "windowManager"), "mGlobal",
                WindowManagerGlobal.getInstance());
        shadowTelephony().setSubscriberId(IMSI);
        server = AppStart.startServer();
        // 北京联通
        AppPreferences.saveProvinceCityOperation(11, 9999, (short) 1);
    }

    protected ShadowTelephonyManager shadowTelephony() {
        return shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
    }

    /** Connects the phone to the network of the type (ConnectivityManager.TYPE_WIFI, TYPE_MOBILE; -1 none). */
    protected void network(int type) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(type < 0
                ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, true));
        NetworkState.init(app);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, a frame at a time, until the condition holds (at most 30 s). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out; dialog: " + dialogTexts());
    }

    /** Runs the main looper for a few frames (to see that something does not happen). */
    protected static void frames() {
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** The activity the given one started last, started in its turn. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent);
        }
        return start(cls, intent);
    }

    protected static boolean shown(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /** Hands the view a touch event at (100, y). */
    protected static void touch(View view, int action, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, 100, y, 0));
    }

    /** Clicks the view under root that shows the text. */
    protected static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        view.performClick();
    }

    /** Clicks the button of the dialog shown last that reads the label. */
    protected static void clickDialog(String label) {
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        ShadowLooper.idleMainLooper();
    }

    /** The view under root that shows the text, or null. */
    protected static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Every text under root. */
    protected static String texts(View root) {
        StringBuilder all = new StringBuilder(root instanceof TextView ? ((TextView) root).getText() : "");
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            all.append('|').append(texts(((ViewGroup) root).getChildAt(i)));
        }
        return all.toString();
    }

    /** The texts of the dialog on top, or "" when none shows. */
    protected static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
