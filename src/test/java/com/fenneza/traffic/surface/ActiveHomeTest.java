package com.fenneza.traffic.surface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** The activity home lists the server's activities; each entry opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class ActiveHomeTest extends ActiveTesting {

    @Test
    public void listFromServerOpensEachScreen() throws Exception {
        final ActiveHomeActivity home = Robolectric.buildActivity(ActiveHomeActivity.class).setup().get();
        waitFor(() -> home.findViewById(R.id.active_home_loading).getVisibility() == View.GONE);
        ViewPager pager = (ViewPager) home.findViewById(R.id.active_home_viewpager);
        // every activity of the list has its page
        assertEquals(6, pager.getAdapter().getCount());
        View exchangePage = home.pagerView.getPageViews().get(0);
        exchangePage.findViewById(R.id.active_home_info_button).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ActiveExchangeActivity.class.getName(), next.getComponent().getClassName());
        View fruitPage = home.pagerView.getPageViews().get(2);
        fruitPage.findViewById(R.id.active_home_info_button).performClick();
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(FruitMachineActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(103, next.getIntExtra("active_id", 0));
    }

    @Test
    public void networkErrorShowsItsDialog() throws Exception {
        server.stop();
        Robolectric.buildActivity(ActiveHomeActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.fenneza.traffic.surface.view.dialog.ConfirmDialog);
    }
}
