package com.fenneza.traffic.surface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.listener.PushManager;
import com.fenneza.lib.prefs.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


import stubserver.BankRoutes;

/** The traffic bank, deposit, withdraw, give, obtain, strategy, account and registration. */
@RunWith(RobolectricTestRunner.class)
public class BankAccountTest extends AppTesting {

    static final String IMSI = "460001234567890";
    static final String PHONE = "13800000001";

    private BankRoutes.Account account;

    @Before
    public void setUp() throws Exception {
        shadowTelephony().setSubscriberId(IMSI);
        account = server.bank.account(IMSI);
        account.giftClaimed = true;
    }

    /** The phone bound as registration leaves it: on the server and in the app. */
    void register() {
        account.phone = PHONE;
        AppPreferences.savePhoneNum(PHONE);
    }

    static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    @Test
    public void bankHomeShowsTheBalanceClaimsTheGiftAndOpensItsEntries() throws Exception {
        account.giftClaimed = false;
        account.bankKb = 3 * 1024;
        register();
        TrafficBankHomeActivity home = start(TrafficBankHomeActivity.class);
        final TextView total = (TextView) home.findViewById(R.id.tv_traffic_total_value);
        waitFor(() -> dialogTexts().contains("新用户礼包"));
        assertEquals("3M", text(total));
        assertEquals(server.bank.strategies.get(1), text(home.findViewById(R.id.strategy_content)));

        clickDialog("立即领取");
        waitFor(() -> "13M".equals(text(total)));
        assertTrue(account.giftClaimed);

        home.findViewById(R.id.bt_deposit).performClick();
        assertEquals(".BankObtainActivity", next(home));
        home.findViewById(R.id.bt_extract).performClick();
        assertEquals(".BankOutActivity", next(home));
        home.findViewById(R.id.strategy_more).performClick();
        assertEquals(".StrategyActivity", next(home));
        home.findViewById(R.id.bt_strategy).performClick();
        assertEquals(".AccountRecordActivity", next(home));
    }

    @Test
    public void bankHomeWithoutAPhoneSendsToRegistration() throws Exception {
        TrafficBankHomeActivity home = start(TrafficBankHomeActivity.class);
        waitFor(() -> "0M".equals(text(home.findViewById(R.id.tv_traffic_total_value))));
        home.findViewById(R.id.bt_extract).performClick();
        assertEquals(".RegisterActivity", next(home));
    }

    @Test
    public void bankHomeShowsTheNetworkDialogWhenTheServerIsDown() throws Exception {
        server.stop();
        start(TrafficBankHomeActivity.class);
        waitFor(() -> dialogTexts().contains("网络出现异常"));
    }
    @Test
    public void depositAmountStaysWithinItsBounds() throws Exception {
        register();
        PushManager.recordTraffic(10 << 20, 15 << 19, 0, 0);
        BankInActivity in = start(BankInActivity.class);
        TextView number = (TextView) in.findViewById(R.id.active_exchange_arrow_num);
        waitFor(() -> "3".equals(text(number)));
        View minus = in.findViewById(R.id.active_exchange_arrow_left);
        View plus = in.findViewById(R.id.active_exchange_arrow_right);
        assertFalse(plus.isEnabled());
        for (int i = 0; i < 3; i++) {
            minus.performClick();
        }
        assertEquals("1", text(number));
        assertFalse(minus.isEnabled());
        plus.performClick();
        plus.performClick();
        assertEquals("3", text(number));
        assertFalse(plus.isEnabled());

        in.findViewById(R.id.active_exchange).performClick();
        Intent next = shadowOf(in).getNextStartedActivity();
        assertEquals(".BankinVideoProgressActivity", next.getComponent().getShortClassName());
        // the top choice deposits what is left of the plan: 2.5M
        assertEquals(2560L * 1024, next.getLongExtra("selected_traffic", 0));
    }

    @Test
    public void depositAtTheMonthsAllowanceOffersToRaiseIt() throws Exception {
        register();
        account.monthInKb = account.inLimitKb;
        PushManager.recordTraffic(10 << 20, 5 << 20, 0, 0);
        BankInActivity in = start(BankInActivity.class);
        TextView count = (TextView) in.findViewById(R.id.active_exchange_arrow_count);
        waitFor(() -> "已达上限".equals(text(count)));
        View raise = in.findViewById(R.id.active_exchange);
        assertEquals("提升上限", text(raise));
        raise.performClick();
        assertEquals(".BankObtainActivity", next(in));
    }

    @Test
    public void depositRunsToItsFinishAndTheBalanceGrows() throws Exception {
        register();
        PushManager.recordTraffic(10 << 20, 5 << 20, 0, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankinVideoProgressActivity.class);
        BankinVideoProgressActivity video = start(BankinVideoProgressActivity.class, intent.putExtra("selected_traffic", 1L << 20));
        waitFor(() -> video.findViewById(R.id.bankin_exchange_complete).getVisibility() == View.VISIBLE);
        waitFor(() -> account.bankKb == 1024);
    }
    @Test
    public void depositNotificationReopensTheDeposit() throws Exception {
        register();
        PushManager.recordTraffic(10 << 20, 5 << 20, 0, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankinVideoProgressActivity.class);
        BankinVideoProgressActivity video = start(BankinVideoProgressActivity.class, intent.putExtra("selected_traffic", 1L << 20));
        waitFor(() -> account.bankKb == 1024);
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification done = shadowOf(manager).getNotification(3284786);
        done.contentIntent.send();
        Intent[] reopen = new Intent[1];
        waitFor(() -> (reopen[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(R.string.bank_notify_3, reopen[0].getIntExtra("rId", 0));
        BankinVideoProgressActivity again = start(BankinVideoProgressActivity.class, reopen[0]);
        assertEquals(View.VISIBLE, again.findViewById(R.id.bankin_exchange_complete).getVisibility());
        assertTrue(text(again.findViewById(R.id.complete_traffic_value_2)).startsWith("已存入1"));
    }

    @Test
    public void aDepositWhoseFileCannotBeHadEnds() throws Exception {
        AppPreferences.saveBankUrls("[{\"url\":\"" + server.url("/files/none") + "\"}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankInProcessActivity.class);
        BankInProcessActivity in = start(BankInProcessActivity.class, intent.putExtra("size", 1 << 20));
        waitFor(() -> in.findViewById(R.id.go_bank).getVisibility() == View.VISIBLE);
    }

    @Test
    public void stoppingOrLeavingADepositAsksFirst() throws Exception {
        register();
        PushManager.recordTraffic(500 << 20, 0, 0, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankinVideoProgressActivity.class);
        BankinVideoProgressActivity video = start(BankinVideoProgressActivity.class, intent.putExtra("selected_traffic", 100L << 20));
        waitFor(() -> video.trafficManager.isActive());
        video.onBackPressed();
        assertTrue(dialogTexts().contains("存入过程仍会继续"));
        clickDialog("取消");
        assertFalse(video.isFinishing());
        video.findViewById(R.id.bankin_stop_label).performClick();
        assertTrue(dialogTexts().contains("需要停止存入吗"));
        clickDialog("确定");
        assertFalse(video.trafficManager.isActive());
    }

    @Test
    public void withdrawWithinTheBalance() throws Exception {
        register();
        account.bankKb = 40 * 1024;
        BankOutActivity out = start(BankOutActivity.class);
        View confirm = out.findViewById(R.id.account_recharge_confirm_button);
        waitFor(() -> confirm.isEnabled());
        LinearLayout amounts = (LinearLayout) out.findViewById(R.id.account_recharge_amount);
        assertEquals("30", text(amounts.getChildAt(1).findViewById(R.id.recharge_amount)));
        amounts.getChildAt(1).performClick();
        confirm.performClick();
        assertTrue(dialogTexts().contains("本次提取流量30M"));
        clickDialog("确认");
        waitFor(() -> ".BankOutOverActivity".equals(next(out)));
        assertEquals(10 * 1024, account.bankKb);
        assertEquals(30 * 1024, server.core.user(IMSI).boughtKb);
    }

    @Test
    public void withdrawBelowTheSmallestAmountIsRefused() throws Exception {
        register();
        account.bankKb = 5 * 1024;
        BankOutActivity out = start(BankOutActivity.class);
        TextView tips = (TextView) out.findViewById(R.id.account_recharge_tips);
        waitFor(() -> "余额未达到最小提取额度".equals(text(tips)));
        assertFalse(out.findViewById(R.id.account_recharge_confirm_button).isEnabled());
    }

    @Test
    public void withdrawMoreThanTheBalanceIsRefusedWithItsDialog() throws Exception {
        register();
        account.bankKb = 40 * 1024;
        BankOutActivity out = start(BankOutActivity.class);
        View confirm = out.findViewById(R.id.account_recharge_confirm_button);
        waitFor(() -> confirm.isEnabled());
        // spent elsewhere meanwhile
        account.bankKb = 20 * 1024;
        ((LinearLayout) out.findViewById(R.id.account_recharge_amount)).getChildAt(1).performClick();
        confirm.performClick();
        clickDialog("确认");
        waitFor(() -> dialogTexts().contains("银行流量余额不足(8014)"));
        assertEquals(20 * 1024, account.bankKb);
        assertTrue(confirm.isEnabled());
    }

    @Test
    public void giveAnAmountToAPhoneNumber() throws Exception {
        register();
        account.bankKb = 30 * 1024;
        BankRoutes.Account friend = server.bank.account("460009999999999");
        friend.phone = "13900000002";
        BankGiveActivity give = start(BankGiveActivity.class);
        EditText mobile = (EditText) give.findViewById(R.id.account_mobile);
        mobile.setText("23900000002");
        assertEquals("号码输入错误，请重新输入", text(give.findViewById(R.id.tvtips)));
        mobile.setText(PHONE);
        assertEquals("无法转赠给自己哦", text(give.findViewById(R.id.tvtips)));
        mobile.setText(friend.phone);
        View confirm = give.findViewById(R.id.account_recharge_confirm_button);
        waitFor(() -> confirm.isEnabled());
        confirm.performClick();
        assertTrue(dialogTexts().contains("13900000002"));
        clickDialog("确认");
        waitFor(() -> ".BankOutOverActivity".equals(next(give)));
        assertEquals(10 * 1024, friend.bankKb);
        assertEquals(20 * 1024, account.bankKb);
    }

    @Test
    public void givingMoreThanTheBalanceIsRefused() throws Exception {
        register();
        account.bankKb = 30 * 1024;
        server.bank.account("460009999999999").phone = "13900000002";
        BankGiveActivity give = start(BankGiveActivity.class);
        ((EditText) give.findViewById(R.id.account_mobile)).setText("13900000002");
        View confirm = give.findViewById(R.id.account_recharge_confirm_button);
        waitFor(() -> confirm.isEnabled());
        account.bankKb = 5 * 1024;
        confirm.performClick();
        clickDialog("确认");
        waitFor(() -> dialogTexts().contains("银行流量余额不足(8014)"));
        assertEquals(5 * 1024, account.bankKb);
    }

    @Test
    public void obtainShowsTheServersTabsAndRestartsWithoutThem() throws Exception {
        BankObtainActivity empty = start(BankObtainActivity.class);
        empty.findViewById(R.id.shop_home_no_net_Btn).performClick();
        assertEquals(".BankObtainActivity", next(empty));
        assertTrue(empty.isFinishing());

        Prefs.put("bank_obtain_tabs", PushManager.fetchFlowConfig(null).flowTabFrame);
        BankObtainActivity obtain = start(BankObtainActivity.class);
        assertEquals("下载应用", text(obtain.tabs[0]));
        assertEquals("购买流量", text(obtain.tabs[1]));
        obtain.tabs[1].performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) obtain.findViewById(R.id.bank_obtain_viwpage)).getCurrentItem());
        assertTrue(obtain.tabs[1].isSelected());
        // the plans of the SIM's operator (移动) sold in the whole country
        waitFor(() -> obtain.findViewById(R.id.bank_buy_loading) != null
                && obtain.findViewById(R.id.bank_buy_loading).getVisibility() == View.GONE);
        assertEquals(2, ((ViewGroup) obtain.findViewById(R.id.bank_buy_list_container)).getChildCount());
    }

    @Test
    public void strategyShowsTheServersListAndATapOnTheAnnouncementReloadsIt() throws Exception {
        AppPreferences.saveAnnouncementContent(server.bank.announcements.get(0));
        StrategyActivity strategy = start(StrategyActivity.class);
        TextView body = (TextView) strategy.findViewById(R.id.stragety_bodyTxt);
        waitFor(() -> server.bank.strategies.get(0).equals(text(body)));
        server.bank.strategies.add(0, "攻略零");
        strategy.findViewById(R.id.stragety_notify).performClick();
        assertEquals(View.VISIBLE, strategy.loadingLayout.getVisibility());
        waitFor(() -> "攻略零".equals(text(body)));
    }

    @Test
    public void accountShowsItsBalancesAndRecharges() throws Exception {
        register();
        account.feeFen = 2345;
        account.bankKb = 5 * 1024;
        AccountActivity home = start(AccountActivity.class);
        waitFor(() -> "23.45".equals(text(home.findViewById(R.id.account_mobile_fee))));
        assertEquals("5", text(home.findViewById(R.id.account_flow)));
        home.findViewById(R.id.account_recharge_button).performClick();
        assertEquals(".AccountRechargeActivity", next(home));

        AccountRechargeActivity recharge = start(AccountRechargeActivity.class);
        recharge.amountContainer.getChildAt(1).performClick();
        recharge.confirmButton.performClick();
        waitFor(() -> recharge.isFinishing());
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertEquals(345, account.feeFen);
        assertTrue(AccountActivity.needRefresh);
    }

    @Test
    public void rechargeWithoutAPhoneAsksToVerifyIt() throws Exception {
        account.feeFen = 2000;
        AccountActivity home = start(AccountActivity.class);
        View recharge = home.findViewById(R.id.account_recharge_button);
        waitFor(() -> recharge.isEnabled());
        recharge.performClick();
        assertTrue(dialogTexts().contains("充值前请先验证手机号码"));
        assertEquals(null, next(home));
        // the code comes by SMS only: the answer leaves the box empty
        ((EditText) ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "phoneEdit")).setText(PHONE);
        clickDialog("获取验证码");
        waitFor(() -> dialogTexts().contains("正在校验"));
        assertFalse(dialogTexts().contains(server.core.user(IMSI).codes.get(PHONE)));
    }

    @Test
    public void recordsListTheServersRecordsOrTheirEmptyAndErrorStates() throws Exception {
        register();
        account.bankKb = 40 * 1024;
        Intent fee = new Intent(RuntimeEnvironment.getApplication(), AccountRecordActivity.class).putExtra("recordType", (byte) 2);
        AccountRecordActivity empty = start(AccountRecordActivity.class, fee);
        waitFor(() -> empty.noRecordView.getVisibility() == View.VISIBLE);
        assertEquals(empty.getString(R.string.account_no_record), text(empty.noRecordView));

        account.feeFen = 2000;
        start(AccountRechargeActivity.class).confirmButton.performClick();
        waitFor(() -> account.feeFen == 1000);
        AccountRecordActivity records = start(AccountRecordActivity.class, fee);
        ListView list = records.recordList;
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        server.stop();
        Intent flow = new Intent(RuntimeEnvironment.getApplication(), AccountRecordActivity.class).putExtra("recordType", (byte) 1);
        AccountRecordActivity offline = start(AccountRecordActivity.class, flow);
        waitFor(() -> offline.noNetView.getVisibility() == View.VISIBLE);
    }

    @Test
    public void registerBindsThePhoneWithTheServersCode() throws Exception {
        RegisterActivity register = start(RegisterActivity.class);
        register.obtainCodeButton.performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        register.mobileEdit.setText("16800000000");
        register.obtainCodeButton.performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        register.mobileEdit.setText(PHONE);
        register.obtainCodeButton.performClick();
        waitFor(() -> server.core.user(IMSI).codes.containsKey(PHONE));
        register.codeEdit.setText(server.core.user(IMSI).codes.get(PHONE));
        register.agreeCheckBox.setChecked(true);
        register.findViewById(R.id.register_btn_binding).performClick();
        waitFor(() -> register.isFinishing());
        assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(PHONE, AppPreferences.getPhoneNum());
        assertEquals(PHONE, account.phone);
    }

    @Test
    public void registerRefusesAWrongCode() throws Exception {
        RegisterActivity register = start(RegisterActivity.class);
        register.mobileEdit.setText(PHONE);
        register.obtainCodeButton.performClick();
        waitFor(() -> server.core.user(IMSI).codes.containsKey(PHONE));
        register.codeEdit.setText("000000".equals(server.core.user(IMSI).codes.get(PHONE)) ? "111111" : "000000");
        register.agreeCheckBox.setChecked(true);
        register.findViewById(R.id.register_btn_binding).performClick();
        waitFor(() -> "绑定失败，请检查手机号码和验证码！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
        assertEquals(null, AppPreferences.getPhoneNum());
    }

    @Test
    public void aDepositNotificationWithoutStoredTrafficOpensTheCalibration() {
        Intent intent = new Intent(app, BankinVideoProgressActivity.class)
                .putExtra("rId", R.string.bank_notify_2).putExtra("info", 1 << 20);
        BankinVideoProgressActivity video = start(BankinVideoProgressActivity.class, intent);
        assertTrue(video.isFinishing());
        assertEquals(ReviseActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
    }
}
