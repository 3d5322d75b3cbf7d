package com.fenneza.traffic.surface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;


/** The panic buy on the activity home takes its stock and times from the server. */
@RunWith(RobolectricTestRunner.class)
public class PanicBuyTest extends ActiveTesting {

    private Button openBuyButton() throws Exception {
        final ActiveHomeActivity home = Robolectric.buildActivity(ActiveHomeActivity.class).setup().get();
        waitFor(() -> home.pagerView.getPageViews() != null && home.pagerView.getPageViews().size() == 6);
        View panic = home.pagerView.getPageViews().get(3);
        final Button buy = (Button) panic.findViewById(R.id.active_home_panic_buy_btn);
        waitFor(() -> buy.getTag() != null);
        return buy;
    }

    @Test
    public void buyingTakesOneFromTheStock() throws Exception {
        Button buy = openBuyButton();
        assertEquals("9.9元抢购", buy.getText().toString());
        buy.performClick();
        waitFor(() -> buy.isEnabled());
        assertEquals("立即支付", buy.getText().toString());
        assertEquals(19, server.active.panicStock);
        // 支付宝: the round's order is placed and stays unpaid
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(3183).performClick();
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject order = server.core.user(IMSI).orders.get(0);
        assertEquals(990, order.getInt("price"));
        assertFalse(order.getBoolean("paid"));
    }

    @Test
    public void theRoundOrderedThroughWeChatStaysUnpaid() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        Button buy = openBuyButton();
        buy.performClick();
        waitFor(() -> buy.isEnabled());
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(3182).performClick();
        waitFor(() -> server.core.user(IMSI).orders.size() == 1);
        assertEquals(5, server.core.user(IMSI).orders.get(0).getInt("pay"));
        assertFalse(server.core.user(IMSI).orders.get(0).getBoolean("paid"));
    }

    @Test
    public void anOpenRoundStopsTheCountdownAndTheNotice() throws Exception {
        View panic = openBuyButton().getRootView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, panic.findViewById(R.id.active_home_panic_buy_obtaining).getVisibility());
        assertEquals(View.VISIBLE, panic.findViewById(R.id.active_home_panic_buy_tips).getVisibility());
        assertEquals("", ((TextView) panic.findViewById(R.id.active_home_panic_buy_roll_txt)).getText().toString());
    }

    @Test
    public void buyingWhenNoneIsLeftIsRefused() throws Exception {
        Button buy = openBuyButton();
        server.active.panicStock = 0;
        buy.performClick();
        waitFor(() -> "已抢光".equals(buy.getText().toString()));
        assertFalse(buy.isEnabled());
        assertEquals("手慢了，已被抢光", ShadowToast.getTextOfLatestToast());
    }
}
