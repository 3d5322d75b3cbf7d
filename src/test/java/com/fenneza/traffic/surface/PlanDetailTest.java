package com.fenneza.traffic.surface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.fenneza.fm.common.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlanDetailTest extends AppTesting {

    @Test
    public void detailFromTheServerThenOrderIt() throws Exception {
        AppPreferences.savePhoneNum("13012345678");
        final FlowShopActivity shop = start(FlowShopActivity.class, new Intent());
        waitFor(() -> shop.pageViews != null);
        ListView plans = (ListView) shop.pageViews.get(1).findViewById(R.id.flow_shop_listview);
        plans.performItemClick(plans.getAdapter().getView(0, null, plans), 0, 0);
        final FlowPlanDetailActivity detail = next(shop, FlowPlanDetailActivity.class);
        waitFor(() -> shown(detail.planContent));
        assertEquals("1024M流量包", text(detail.planContent, R.id.flow_plan_title));
        assertEquals("￥50", text(detail.planContent, R.id.flow_plan_price));
        assertTrue(text(detail.planContent, R.id.flow_plan_info).contains("运营商：联通"));

        detail.findViewById(R.id.flow_unsubscribe_confirm).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.getWindow().getDecorView(), "确定");
        waitFor(() -> ShadowDialog.getLatestDialog() != confirm);
        assertEquals(4, server.core.user(IMSI).orders.get(0).getInt("productId"));
    }
}
