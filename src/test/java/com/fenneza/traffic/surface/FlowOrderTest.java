package com.fenneza.traffic.surface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.fenneza.lib.statistics.PhoneIdentity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FlowOrderTest extends AppTesting {

    @Test
    public void theUsersOrdersFromTheServer() throws Exception {
        server.core.newOrder(IMSI, new int[] { 3, 1, 200, 1500, 1, 0 });
        FlowShopMainActivity shop = start(FlowShopMainActivity.class, new Intent());
        shop.findViewById(R.id.top_right_btn).performClick();
        final FlowOrderActivity orders = next(shop, FlowOrderActivity.class);
        waitFor(() -> orders.orderList.getAdapter() != null);
        assertEquals(1, orders.orderList.getAdapter().getCount());
        View row = orders.orderList.getAdapter().getView(0, null, orders.orderList);
        assertEquals("200M套餐", text(row, R.id.order_plan));
        assertEquals("订购处理中", text(row, R.id.order_state));
        // the operator's service number of the SIM (联通)
        assertTrue(text(orders, R.id.flow_order_information).contains("10010"));
    }

    @Test
    public void noOrdersShowsTheEmptyPageThatOpensTheShop() throws Exception {
        final FlowOrderActivity orders = start(FlowOrderActivity.class, new Intent());
        waitFor(() -> shown(orders.noDataView));
        orders.noDataView.performClick();
        assertEquals(3, next(orders, FlowShopMainActivity.class).getIntent().getIntExtra("from", 0));
    }

    @Test
    public void aRefusalShowsItsCode() throws Exception {
        // no SIM: the server knows no user to list orders for
        shadowTelephony().setSubscriberId(null);
        ReflectionHelpers.setStaticField(PhoneIdentity.class, "cachedSubscriberId", "");
        start(FlowOrderActivity.class, new Intent());
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("错误码：2012"));
    }
}
