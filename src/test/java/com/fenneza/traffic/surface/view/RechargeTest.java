package com.fenneza.traffic.surface.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.Gravity;

import com.fenneza.traffic.surface.FlowShopMainActivity;
import com.fenneza.traffic.surface.R;
import com.fenneza.traffic.surface.AppTesting;
import com.fenneza.traffic.surface.view.dialog.OrderSuccessDialog;
import com.fenneza.traffic.surface.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest extends AppTesting {

    /** The recharge screen of the shop with a number typed in, once its packages are there. */
    private RechargeFragment open(String number) throws Exception {
        FlowShopMainActivity shop = start(FlowShopMainActivity.class, new Intent());
        final RechargeFragment recharge = (RechargeFragment) shop.getSupportFragmentManager()
                .findFragmentById(R.id.flow_shop_main_layout);
        recharge.phoneInput.setText(number);
        return recharge;
    }

    /** The fragment shows its 9 built-in packages until the server's list for the number arrives. */
    private static void awaitServerPackages(final RechargeFragment recharge) throws Exception {
        waitFor(() -> recharge.payButton.isEnabled() && recharge.packages.size() != 9);
    }

    private static OrderSuccessDialog payResult() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OrderSuccessDialog);
        return (OrderSuccessDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void anOrderIsPlacedAndAlipayLeavesItUnpaid() throws Exception {
        final RechargeFragment recharge = open("13812345678");
        awaitServerPackages(recharge);
        // 移动 sells 100M (10元) and 500M everywhere
        assertEquals(2, recharge.packages.size());
        assertEquals("￥10.00", recharge.priceView.getText().toString());
        recharge.payButton.performClick();
        recharge.alipayLayout.performClick();
        OrderSuccessDialog result = payResult();
        assertEquals(Gravity.CENTER, result.getContentGravity());
        assertEquals("支付未完成，订单未生效", text(result.getWindow().getDecorView(), R.id.dialog_content));
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        JSONObject order = server.core.user(IMSI).orders.get(0);
        assertEquals("13812345678", order.getString("phone"));
        assertFalse(order.getBoolean("paid"));
    }

    @Test
    public void weChatAnswersUnpaidUnlessATestPays() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        Class<?> standIn = Class.forName("com.tencent.mm.sdk.openapi.WXAPIFactory$StandInApi");
        for (int answer : new int[] { -2, 0 }) {
            ReflectionHelpers.setStaticField(standIn, "payAnswer", answer);
            ShadowDialog.reset();
            final RechargeFragment recharge = open("13012345678");
            awaitServerPackages(recharge);
            recharge.payButton.performClick();
            recharge.wechatLayout.performClick();
            waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            start(WXPayEntryActivity.class, shadowOf(app).getNextStartedActivity());
            // paid, the dialog shows the reward on the left
            assertEquals(answer == 0 ? Gravity.LEFT : Gravity.CENTER, payResult().getContentGravity());
        }
        ReflectionHelpers.setStaticField(standIn, "payAnswer", -2);
    }

    @Test
    public void aBadNumberIsRefused() throws Exception {
        final RechargeFragment recharge = open("21234567890");
        assertEquals("该号码不合法，请输入正确的号码", recharge.bannerTip.getText().toString());
        // a mobile number no operator has
        recharge.phoneInput.setText("10012345678");
        waitFor(() -> "暂不支持该号码的充值".equals(recharge.bannerTip.getText().toString()));
        assertFalse(recharge.payButton.isEnabled());
    }

    @Test
    public void anAmountOtherThanThePlansIsRefused() throws Exception {
        final RechargeFragment recharge = open("13812345678");
        awaitServerPackages(recharge);
        recharge.packages.get(0).count = 1;
        recharge.payButton.performClick();
        recharge.alipayLayout.performClick();
        waitFor(() -> "生成订单失败(2012)".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.core.user(IMSI).orders.size());
    }
}
