package com.fenneza.traffic.surface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import com.fenneza.traffic.surface.view.TrafficCycleView;
import android.graphics.Canvas;
import android.graphics.Bitmap;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.fenneza.fm.common.AppConfig;
import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.model.TrafficSnapshot;
import com.fenneza.lib.statistics.PhoneIdentity;
import com.fenneza.lib.statistics.SimInfo;
import com.fenneza.traffic.surface.view.SlidingDrawer;
import com.fenneza.traffic.surface.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/** The app's start, the loading page and the home. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStart.SimCard.class)
public class ShellTest extends AppTesting {

    /** A new process: no calibration has run or failed yet. */
    @Before
    public void newProcess() {
        AppConfig.reviseFailed = false;
    }

    /** A later start: the 2 s intro, then the home, laid out. */
    private static MainActivity home() {
        AppPreferences.markFuture4000000Set();
        AppPreferences.markLoadingFactoryEntered();
        MainActivity main = start(MainActivity.class, new Intent());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        return main;
    }

    /** Picks the row of the open picker and waits until it has closed. */
    private static void pick(String text) throws Exception {
        final Dialog picker = ShadowDialog.getLatestDialog();
        click(picker.getWindow().getDecorView(), text);
        waitFor(() -> !picker.isShowing());
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    private static void pull(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 100);
        touch(view, MotionEvent.ACTION_MOVE, 150);
        touch(view, MotionEvent.ACTION_MOVE, 500);
        touch(view, MotionEvent.ACTION_UP, 500);
    }

    @Test
    public void firstStartAgreesAndSetsUpLaterStartsShowTheIntroThenTheHome() {
        assertTrue(app instanceof SurfaceApplication);
        MainActivity first = start(MainActivity.class, new Intent());
        assertTrue(((CheckBox) first.findViewById(R.id.startup_ckbox_agree)).isChecked());
        first.findViewById(R.id.btn_layout_new_future).performClick();
        assertNotNull(first.findViewById(R.id.loading_save));

        MainActivity later = start(MainActivity.class, new Intent());
        assertTrue(texts(later.contentContainer).contains("流量助手"));
        assertNull(later.findViewById(R.id.viewpager));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNotNull(later.findViewById(R.id.viewpager));
        assertNull(later.findViewById(R.id.loading_save));
    }

    @Test
    public void startWithoutSimShowsOnlyTheNoSimPageUntickedAgreementIsRefused() {
        // no card, and none read earlier in this process
        shadowTelephony().setSubscriberId("");
        SimInfo.subscriberIdSim1 = SimInfo.subscriberIdSim2 = SimInfo.preferredSubscriberId = "";
        ReflectionHelpers.setStaticField(PhoneIdentity.class, "cachedSubscriberId", "");
        MainActivity main = start(MainActivity.class, new Intent());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(texts(main.contentContainer).contains("未检测到SIM卡"));
        assertNull(main.findViewById(R.id.loading_save));

        shadowTelephony().setSubscriberId(IMSI);
        main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.startup_ckbox_agree).performClick();
        assertFalse(main.findViewById(R.id.btn_layout_new_future).isEnabled());
        main.findViewById(R.id.btn_layout_new_future).performClick();
        assertEquals("请确认同意条款", ShadowToast.getTextOfLatestToast());
        assertFalse(AppPreferences.isFuture4000000Set());
        main.findViewById(R.id.startup_tv_protocol).performClick();
        next(main, ProtocolActivity.class);
    }

    @Test
    public void loadingPagePicksAreaOperatorAndBrandSavesThemAndGoesHome() throws Exception {
        AppPreferences.markFuture4000000Set();
        final MainActivity main = start(MainActivity.class, new Intent());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        main.findViewById(R.id.loading_provice).performClick();
        pick("浙江");
        assertTrue(shown(main.findViewById(R.id.loading_city)));
        main.findViewById(R.id.loading_city).performClick();
        pick("杭州");
        main.findViewById(R.id.loading_operation).performClick();
        pick("中国联通");
        main.findViewById(R.id.loading_pinpai).performClick();
        pick("联通4G");
        assertTrue(texts(main.contentContainer).contains("浙江|||您的城市|杭州|||运营商|中国联通|||选择品牌|联通4G"));
        main.findViewById(R.id.loading_save).performClick();

        assertNotNull(main.findViewById(R.id.viewpager));
        assertEquals(33, AppPreferences.getProvinceInfo());
        assertEquals(3301, AppPreferences.getCityInfo());
        assertEquals(1, AppPreferences.getOperationInfo());
        assertEquals(23, AppPreferences.getPinpaiInfo());
        waitFor(() -> server.shell.bound.contains(IMSI));
    }

    @Test
    public void loadingPageRefusesEachMissingFieldAndSkipSavesNothing() throws Exception {
        // a new SIM of an operator the app does not know: nothing is chosen yet
        shadowTelephony().setSubscriberId("460200000000001");
        AppPreferences.markFuture4000000Set();
        MainActivity main = start(MainActivity.class, new Intent());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(shown(main.findViewById(R.id.loading_city)));
        main.findViewById(R.id.loading_save).performClick();
        assertEquals("您还未填写省份信息", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.loading_city).performClick();
        assertEquals("请先选择省份信息", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.loading_provice).performClick();
        pick("浙江");
        main.findViewById(R.id.loading_save).performClick();
        assertEquals("您还未填写地市信息", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.loading_city).performClick();
        pick("宁波");
        main.findViewById(R.id.loading_save).performClick();
        assertEquals("您还未填写运营商信息", ShadowToast.getTextOfLatestToast());
        // another province: 宁波 is not one of its cities
        main.findViewById(R.id.loading_provice).performClick();
        pick("江苏");
        assertFalse(shown(main.findViewById(R.id.loading_city)));
        assertNull(main.findViewById(R.id.viewpager));

        main.findViewById(R.id.loading_layout_jump).performClick();
        assertNotNull(main.findViewById(R.id.viewpager));
        assertEquals(0, AppPreferences.getProvinceInfo());
    }

    @Test
    public void homePagerDrawerWithPushPullCalibrationFeedbackSharesMoreAndBack() throws Exception {
        // an earlier calibration left 500 MB of which 600 MB are used, and 1 GB of free-time traffic
        AppPreferences.recordTotalTraffic(new TrafficSnapshot(IMSI, 500L << 20, 600L << 20, 1L << 30, 0));
        final MainActivity main = home();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(shown(main.findViewById(R.id.traffic_pager_point_right)));

        // over the plan: the drawer offers the server's traffic pack
        waitFor(() -> texts(main.findViewById(R.id.traffic_layout_sliding_push)).contains("500MB|30元"));
        SlidingDrawer drawer = (SlidingDrawer) main.findViewById(R.id.traffic_layout_drawer);
        main.findViewById(R.id.drawer_icon).performClick();
        assertTrue(drawer.isOpened());
        main.findViewById(R.id.traffic_sliding_push_layout).performClick();
        assertEquals(NewFlowShopActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.onBackPressed();
        assertFalse(drawer.isOpened());

        pull(main.findViewById(R.id.traffic_layout_scroll));
        waitFor(() -> "校准成功".equals(ShadowToast.getTextOfLatestToast()));
        // the server's plan has no free-time traffic: the rebuilt home shows one ring, no dots
        pager = (ViewPager) main.findViewById(R.id.viewpager);
        assertEquals(1, pager.getAdapter().getCount());
        assertFalse(shown(main.findViewById(R.id.traffic_pager_point_right)));

        main.findViewById(R.id.home_bottom_feedback).performClick();
        waitFor(() -> shown(main.findViewById(R.id.traffic_feedback)));
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        main.findViewById(R.id.feedback_item_5).performClick();
        start(WXEntryActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        shadowOf(main).getNextStartedActivity();
        main.findViewById(R.id.feedback_item_6).performClick();
        next(main, SmsShareActivity.class);
        main.onBackPressed();
        assertFalse(shown(main.findViewById(R.id.traffic_feedback_layout)));
        assertFalse(main.isFinishing());

        main.findViewById(R.id.home_bottom_more).performClick();
        next(main, MoreActivity.class);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void failedCalibrationOpensReviseMissingWeChatSharesNothingRingWithoutAreaOpensSetup() throws Exception {
        MainActivity main = home();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pull(main.findViewById(R.id.traffic_layout_scroll));
        waitFor(() -> "小精灵连不上网络，请主人打开网络".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shadowOf(main).getNextStartedActivity().getBooleanExtra(AppConfig.autoReviseFailedKey, false));

        // WeChat is not on the phone: nothing is shared
        main.findViewById(R.id.home_bottom_feedback).performClick();
        main.findViewById(R.id.feedback_item_4).performClick();
        assertEquals("主人，你还未安装微信哦！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        AppPreferences.saveProvinceCityOperation(0, 9999, (short) 1);
        main.findViewById(R.id.traffic_pager_cycle).performClick();
        assertNotNull(main.findViewById(R.id.loading_save));
    }

    @Test
    public void theRingIsDrawnBeforeAnyTrafficIsStored() {
        AppPreferences.saveReviseSetState();
        TrafficCycleView ring = new TrafficCycleView(app, null);
        ring.setMode(0);
        int size = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        ring.measure(size, size);
        ring.layout(0, 0, 300, 300);
        ring.draw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
    }
}
