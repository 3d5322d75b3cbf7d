package com.fenneza.traffic.surface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.fenneza.fm.dao.payload.ReportRecord2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ActiveRoutes;


/** The exchange screen takes its bounds from the server; its error and finished states. */
@RunWith(RobolectricTestRunner.class)
public class ActiveExchangeTest extends ActiveTesting {

    private ActiveExchangeActivity open(int code) {
        ReportRecord2 active = new ReportRecord2();
        active.code = code;
        active.size = 5;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActiveExchangeActivity.class)
                .putExtra("active_content", active);
        return Robolectric.buildActivity(ActiveExchangeActivity.class, intent).setup().get();
    }

    @Test
    public void amountWithinBoundsStartsTheExchange() throws Exception {
        ActiveRoutes.User user = server.active.user(ActiveTesting.IMSI);
        user.exchangedKb.put(101, 30 * 1024);
        user.day = "2000-01-01";
        server.active.minKb = 29 * 1024;
        final ActiveExchangeActivity exchange = open(101);
        waitFor(() -> exchange.findViewById(R.id.active_exchange).isEnabled());
        // 30 MB a day; a limit reached on another day leaves today's whole: the choice starts at the top
        assertEquals("30", exchange.amountText.getText().toString());
        assertFalse(exchange.rightArrow.isEnabled());
        exchange.leftArrow.performClick();
        assertEquals("29", exchange.amountText.getText().toString());
        assertTrue(exchange.rightArrow.isEnabled());
        // the least one exchange, 29 MB here, is as low as the choice goes
        assertFalse(exchange.leftArrow.isEnabled());
        exchange.findViewById(R.id.active_max_text).performClick();
        assertEquals(ActiveRuleActivity.class.getName(),
                shadowOf(exchange).getNextStartedActivity().getComponent().getClassName());
        exchange.findViewById(R.id.active_exchange).performClick();
        Intent next = shadowOf(exchange).getNextStartedActivity();
        assertEquals(ActiveExchangeVideoProcessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(29, next.getIntExtra("selected_traffic", 0));
    }

    @Test
    public void endedActivityShowsTheStatusError() throws Exception {
        open(106);
        waitFor(() -> dialogTexts().contains("兑换活动已结束(8019)"));
    }

    @Test
    public void dailyLimitReachedShowsTheFinishedScreen() throws Exception {
        ActiveRoutes.User user = server.active.user(ActiveTesting.IMSI);
        user.exchangedKb.put(101, 30 * 1024);
        user.monthKb.put(101, 40 * 1024);
        final ActiveExchangeActivity exchange = open(101);
        waitFor(() -> exchange.isFinishing());
        Intent next = shadowOf(exchange).getNextStartedActivity();
        assertEquals(ActiveExchangeOverActivity.class.getName(), next.getComponent().getClassName());
        ActiveExchangeOverActivity over = Robolectric.buildActivity(ActiveExchangeOverActivity.class, next).setup().get();
        // this month's 40 MB at 5 fen a MB
        assertEquals("本月兑换共获得2.00微币", ((TextView) over.findViewById(R.id.account_result)).getText().toString());
    }

    @Test
    public void aSimWithoutStoredTrafficShowsNothingLeft() throws Exception {
        shadowTelephony().setSubscriberId("460030900000002");
        ActiveExchangeActivity exchange = open(101);
        assertTrue(text(exchange, R.id.active_exchange_left).startsWith("本月流量剩余0"));
    }
}
