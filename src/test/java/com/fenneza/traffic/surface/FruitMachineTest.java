package com.fenneza.traffic.surface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ActiveRoutes;
import stubserver.BankRoutes;

/** A spin asks the server, the reels stop on its result and the prize is shown. */
@RunWith(RobolectricTestRunner.class)
public class FruitMachineTest extends ActiveTesting {

    private FruitMachineActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FruitMachineActivity.class).putExtra("active_id", 103);
        return Robolectric.buildActivity(FruitMachineActivity.class, intent).setup().get();
    }

    private static String text(FruitMachineActivity fruit, int id) {
        return ((TextView) fruit.findViewById(id)).getText().toString();
    }

    @Test
    public void spinStopsOnTheServersResult() throws Exception {
        BankRoutes.Account bank = server.bank.account(ActiveTesting.IMSI);
        bank.bankKb = 5 * 1024;
        final FruitMachineActivity fruit = open();
        // the M币 of the bank, and the first visit brings a gift of 10 M币
        waitFor(() -> fruit.findViewById(R.id.btn_start).isEnabled());
        assertEquals("15M币", text(fruit, R.id.credit));
        fruit.findViewById(R.id.btn_apple).performClick();
        fruit.findViewById(R.id.btn_apple).performClick();
        assertEquals("02", text(fruit, R.id.tv_apple_count));
        assertEquals("13M币", text(fruit, R.id.credit));
        fruit.findViewById(R.id.btn_start).performClick();
        waitFor(() -> fruit.winPosition > 0 && fruit.findViewById(R.id.btn_start).isEnabled());
        ActiveRoutes.User user = server.active.user(ActiveTesting.IMSI);
        assertEquals(user.lastPosition, fruit.winPosition);
        assertEquals(bank.bankKb / 1024 + "M币", text(fruit, R.id.credit));
        assertEquals(user.lastWinnings / 1024 + "M币", text(fruit, R.id.bonus_win));
        if (user.lastWinnings == 0) {
            assertEquals("运气不好没能摇中，再来一次吧！", ShadowToast.getTextOfLatestToast());
        }
    }

    private FruitMachineActivity openWithNoBalance() throws Exception {
        server.active.user(ActiveTesting.IMSI).gifted = true;
        final FruitMachineActivity fruit = open();
        waitFor(() -> fruit.findViewById(R.id.btn_start).isEnabled());
        fruit.findViewById(R.id.btn_apple).performClick();
        assertTrue(dialogTexts().contains("账户余额不足"));
        assertEquals("00", text(fruit, R.id.tv_apple_count));
        return fruit;
    }

    @Test
    public void noBalanceDialogQuitsTheGame() throws Exception {
        FruitMachineActivity fruit = openWithNoBalance();
        BankAccountTest.clickDialog("不玩了");
        assertTrue(fruit.isFinishing());
        assertNull(BankAccountTest.next(fruit));
    }

    @Test
    public void noBalanceDialogOpensTheBank() throws Exception {
        FruitMachineActivity fruit = openWithNoBalance();
        BankAccountTest.clickDialog("去获取");
        assertEquals(".TrafficBankHomeActivity", BankAccountTest.next(fruit));
        assertTrue(fruit.isFinishing());
    }
}
