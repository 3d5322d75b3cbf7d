package com.fenneza.traffic.surface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.connectivity.ConnectivityCheck;
import com.fenneza.fm.model.TrafficSnapshot;
import com.fenneza.lib.prefs.Prefs;
import com.fenneza.traffic.surface.view.dialog.ConfirmPromptDialog;
import com.fenneza.traffic.surface.view.dialog.UpdateProgressDialog;
import com.fenneza.traffic.surface.view.dialog.UpdatePromptDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;

/** The more page, the floating window and the no-plan tip, the update check. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStart.SimCard.class)
public class ShellScreensTest extends AppTesting {

    /** The floating window once it shows. */
    private TextView bubble() throws Exception {
        final ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        final TextView[] found = new TextView[1];
        waitFor(() -> {
            for (View view : windows.getViews()) {
                if (view instanceof TextView) {
                    found[0] = (TextView) view;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void checkUpdate(final MoreActivity more) throws Exception {
        final Dialog before = ShadowDialog.getLatestDialog();
        more.findViewById(R.id.more_update).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before || ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void morePageShowsTheAccountFromTheServerAndOpensItsEntries() throws Exception {
        server.bank.account(IMSI).feeFen = 1234;
        server.bank.account(IMSI).bankKb = 3 * 1024;
        final MoreActivity more = start(MoreActivity.class, new Intent());
        waitFor(() -> shown(more.findViewById(R.id.more_account_entry)));
        assertEquals("12.34元 | 3M", text(more, R.id.more_layout_title));
        more.findViewById(R.id.more_account).performClick();
        next(more, AccountActivity.class);
        Class<?>[] screens = { AreaActivity.class, FlowOrderActivity.class, FeedbackActivity.class, AboutActivity.class };
        int[] entries = { R.id.more_area, R.id.more_orders, R.id.more_feedback, R.id.more_about };
        for (int i = 0; i < entries.length; i++) {
            more.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        }
        more.findViewById(R.id.more_interval).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("自动校准间隔"));
    }

    @Test
    public void accountLineTellsOfAnUnreachableServer() throws Exception {
        server.stop();
        final MoreActivity more = start(MoreActivity.class, new Intent());
        waitFor(() -> "网络异常，请稍后再试".equals(text(more, R.id.more_layout_title)));
        assertFalse(shown(more.findViewById(R.id.more_account_entry)));
    }

    @Test
    public void noPlanTipAtStartFloatingWindowShowsWhatIsLeftTapOpensTheApp() throws Exception {
        // the application started with a SIM and no plan
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        View tip = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(tip).contains("你还未设置流量套餐!"));
        click(tip, "查看流量详情");
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(5, open.getIntExtra("startType", 0));

        AppPreferences.recordTotalTraffic(new TrafficSnapshot(IMSI, 500L << 20, 100L << 20, 0, 0));
        TextView bubble = bubble();
        assertEquals("剩400M", bubble.getText().toString());
        // a calibration while it shows: the operator counts 450 of the 500 MB used
        server.core.user(IMSI).usedKb = 450 * 1024;
        ConnectivityCheck.check(1);
        waitFor(() -> "剩50M".equals(bubble.getText().toString()));
        touch(bubble, MotionEvent.ACTION_DOWN, 10);
        touch(bubble, MotionEvent.ACTION_UP, 10);
        open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(4, open.getIntExtra("startType", 0));
        assertNull(bubble.getParent());
    }

    @Test
    public void floatingWindowShowsOveruseADragMovesItAndOpensNothing() throws Exception {
        AppPreferences.recordTotalTraffic(new TrafficSnapshot(IMSI, 500L << 20, 600L << 20, 0, 0));
        TextView bubble = bubble();
        assertEquals("超100M", bubble.getText().toString());
        shadowOf(app).clearNextStartedActivities();
        touch(bubble, MotionEvent.ACTION_DOWN, 10);
        touch(bubble, MotionEvent.ACTION_MOVE, 60);
        touch(bubble, MotionEvent.ACTION_UP, 60);
        assertEquals(120 + 50, Prefs.getInt("float_y", -1));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void updateCheckPromptsDownloadsWithProgressAndOffersTheInstall() throws Exception {
        final MoreActivity more = start(MoreActivity.class, new Intent());
        checkUpdate(more);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof UpdatePromptDialog);
        assertTrue(texts(prompt.getWindow().getDecorView()).contains("修复问题，提升校准的准确度"));
        click(prompt.getWindow().getDecorView(), "确定");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmPromptDialog);
        int progress = 0;
        int offers = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            progress += dialog instanceof UpdateProgressDialog ? 1 : 0;
            offers += dialog instanceof ConfirmPromptDialog ? 1 : 0;
        }
        assertEquals(1, progress);
        assertEquals(1, offers);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(server.shell.latestApk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void theStartChecksForAnUpdate() throws Exception {
        start(MainActivity.class, new Intent());
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof UpdatePromptDialog) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void updateCheckSaysWhenTheAppIsNewestOrTheServerIsDown() throws Exception {
        final MoreActivity more = start(MoreActivity.class, new Intent());
        server.shell.latestVersionCode = com.skymobi.MP_Application.versionCode;
        checkUpdate(more);
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        server.stop();
        checkUpdate(more);
        assertEquals("网络异常，请稍后再试", ShadowToast.getTextOfLatestToast());
    }
}
