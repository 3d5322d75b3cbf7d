package com.fenneza.traffic.surface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.traffic.surface.common.ObjectFileCache;
import com.fenneza.lib.statistics.PhoneIdentity;
import com.fenneza.fm.model.DeliveryRequest;
import com.fenneza.fm.dao.payload.OrderDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlanDetailTest extends AppTesting {

    /** The detail of the first 流量包 of the shop, opened from its list, with an earlier detail cached if one is given. */
    private FlowPlanDetailActivity openDetail(OrderDetail cached) throws Exception {
        AppPreferences.savePhoneNum("13012345678");
        final FlowShopActivity shop = start(FlowShopActivity.class, new Intent());
        waitFor(() -> shop.pageViews != null);
        ListView plans = (ListView) shop.pageViews.get(1).findViewById(R.id.flow_shop_listview);
        if (cached != null) {
            String plan = ((DeliveryRequest) plans.getAdapter().getItem(0)).phone;
            ObjectFileCache.saveObject(app, cached, PhoneIdentity.getSubscriberId() + "planDetail" + plan);
        }
        plans.performItemClick(plans.getAdapter().getView(0, null, plans), 0, 0);
        final FlowPlanDetailActivity detail = next(shop, FlowPlanDetailActivity.class);
        waitFor(() -> shown(detail.planContent));
        return detail;
    }

    @Test
    public void detailFromTheServerThenOrderIt() throws Exception {
        FlowPlanDetailActivity detail = openDetail(null);
        assertEquals("1024M流量包", text(detail.planContent, R.id.flow_plan_title));
        assertEquals("￥50", text(detail.planContent, R.id.flow_plan_price));
        assertTrue(text(detail.planContent, R.id.flow_plan_info).contains("运营商：联通"));

        detail.findViewById(R.id.flow_unsubscribe_confirm).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.getWindow().getDecorView(), "确定");
        waitFor(() -> ShadowDialog.getLatestDialog() != confirm);
        assertEquals(4, server.core.user(IMSI).orders.get(0).getInt("productId"));
    }

    @Test
    public void aPlanNotSoldForTheSimIsRefused() throws Exception {
        // 移动 chosen on the phone, but the SIM is 联通's
        AppPreferences.saveProvinceCityOperation(11, 9999, (short) 0);
        FlowPlanDetailActivity detail = openDetail(null);
        detail.findViewById(R.id.flow_unsubscribe_confirm).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor(() -> "该产品与您的运营商或地区不符".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.core.user(IMSI).orders.size());
    }

    @Test
    public void aCachedDetailIsFetchedAgainThoughThePlanListIsFresh() throws Exception {
        OrderDetail old = new OrderDetail();
        old.code2 = "旧的流量包";
        old.message2 = "";
        old.createTime = "0";
        FlowPlanDetailActivity detail = openDetail(old);
        assertEquals("1024M流量包", text(detail.planContent, R.id.flow_plan_title));
    }
}
