package com.fenneza.traffic.surface;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenneza.FmApplication;
import com.fenneza.lib.net.HttpRequester;
import com.fenneza.lib.prefs.Prefs;
import com.fenneza.lib.statistics.database.AreaDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.File;
import java.util.List;

import stubserver.StubServer;

/**
 * Starts the app in its host, Robolectric, on a phone with a SIM card whose server, the stand-in, is up on a free port
 * of this machine: the application, then the launcher activity, and prints what the screen shows once the intro has
 * passed (on a first start, after agreeing to the terms, the setup of area and operator; then, skipped, the home).
 * Run it by name (see README); it is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStart.SimCard.class, application = AppStart.Phone.class)
public class AppStart {

    static final String IMSI = "460011234567890";

    /** A SIM card that is in the phone before the application starts, as on a phone (name it in @Config shadows). */
    @Implements(TelephonyManager.class)
    public static class SimCard extends ShadowTelephonyManager {
        @Implementation
        @Override
        protected String getSubscriberId() {
            String id = super.getSubscriberId();
            return id == null ? IMSI : id;
        }
    }

    /**
     * The phone's data folder as a newly installed app has it (the area database is copied there on first use), and
     * the server stand-in on a free port of this machine with the app's setting server_url pointed at it.
     */
    static StubServer startServer() throws Exception {
        File data = new File(AreaDatabase.dbDir);
        data.mkdirs();
        new File(data, "cssystem.db").delete();
        StubServer server = new StubServer().start(0);
        Prefs.put(HttpRequester.SERVER_URL_KEY, "http://127.0.0.1:" + server.port());
        return server;
    }

    /** The app's own application, started on a phone whose server is up: the stand-in runs before the app starts. */
    public static class Phone extends SurfaceApplication {
        static StubServer server;

        @Override
        public void onCreate() {
            // the app's settings are read through its application
            FmApplication.application = this;
            try {
                server = startServer();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        System.out.println("server stand-in: " + Prefs.getString(HttpRequester.SERVER_URL_KEY, null));
        try {
            show(app);
        } finally {
            Phone.server.stop();
        }
    }

    private static void show(Application app) throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
        Activity activity = Robolectric.buildActivity(cls).setup().get();
        View agree = activity.findViewById(R.id.btn_layout_new_future);
        if (agree != null) {
            agree.performClick();
        }
        ShadowLooper.idleMainLooper(Long.getLong("start.seconds", 3), java.util.concurrent.TimeUnit.SECONDS);
        System.out.println("activity: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "");
        View skip = activity.findViewById(R.id.loading_layout_jump);
        if (skip != null) {
            skip.performClick();
            // what the home loads from the server comes on background threads
            for (int i = 0; i < 30; i++) {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            System.out.println("skipped the setup: the home");
            print(activity.getWindow().getDecorView(), "");
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
