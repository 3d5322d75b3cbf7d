package com.fenneza.traffic.surface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlowShopTest extends AppTesting {

    @Test
    public void plansOfTheChosenOperatorAndAreaInTheirTabs() throws Exception {
        final FlowShopActivity shop = start(FlowShopActivity.class, new Intent());
        waitFor(() -> shop.pageViews != null);
        // 北京联通: one 套餐 (type 1) and two 流量包 (type 2), one of them sold in 北京 only
        assertTrue(shown(shop.tabViews[0]));
        assertTrue(shown(shop.tabViews[1]));
        assertFalse(shown(shop.tabViews[2]));
        ListView plans = (ListView) shop.pageViews.get(1).findViewById(R.id.flow_shop_listview);
        assertEquals(2, plans.getAdapter().getCount());
        View row = plans.getAdapter().getView(1, null, plans);
        assertEquals("500M流量包", text(row, R.id.flow_plan_title));
        assertEquals("500", text(row, R.id.flow_plan_num));
        shop.findViewById(R.id.flow_tab_second).performClick();
        assertEquals(1, shop.contentPager.getCurrentItem());
    }

    @Test
    public void shopPagesFromTheServer() throws Exception {
        final NewFlowShopActivity shop = start(NewFlowShopActivity.class, new Intent());
        final ViewPager pager = (ViewPager) shop.findViewById(R.id.shop_home_viewpager);
        waitFor(() -> shown(pager));
        assertEquals(3, pager.getAdapter().getCount());
        assertFalse(shown(shop.findViewById(R.id.shop_home_loading)));
    }

    @Test
    public void noNetworkShowsItsPageAndRetryOpensTheShopAgain() throws Exception {
        server.stop();
        final NewFlowShopActivity shop = start(NewFlowShopActivity.class, new Intent());
        final ViewPager pager = (ViewPager) shop.findViewById(R.id.shop_home_viewpager);
        waitFor(() -> shown(pager));
        assertEquals(1, pager.getAdapter().getCount());
        shop.findViewById(R.id.shop_home_no_net_Btn).performClick();
        assertTrue(shop.isFinishing());
        next(shop, NewFlowShopActivity.class);
    }

    @Test
    public void planListWithoutNetworkShowsTheNetworkPage() throws Exception {
        server.stop();
        final FlowShopActivity shop = start(FlowShopActivity.class, new Intent());
        waitFor(() -> shown(shop.noNetworkView));
        assertFalse(shown(shop.shopContent));
    }
}
