package com.fenneza.traffic.surface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnsubscribeTest extends AppTesting {

    @Test
    public void pickASubscribedPlanAndSeeHowToUnsubscribe() throws Exception {
        server.core.newOrder(IMSI, new int[] { 3, 1, 200, 1500, 1, 0 });
        server.core.newOrder(IMSI, new int[] { 4, 1, 1024, 5000, 2, 0 });
        MoreActivity more = start(MoreActivity.class, new Intent());
        more.findViewById(R.id.more_unsubscribe).performClick();
        final FlowUnsubscribeActivity list = next(more, FlowUnsubscribeActivity.class);
        final ListView plans = (ListView) list.findViewById(R.id.flow_unsubscribe_listview);
        waitFor(() -> plans.getAdapter().getCount() == 2);
        plans.performItemClick(plans.getAdapter().getView(1, null, plans), 1, 1);
        list.findViewById(R.id.plan_unsubscribe_go_detail).performClick();

        FlowUnsubscribeDetaillActivity detail = next(list, FlowUnsubscribeDetaillActivity.class);
        assertEquals("￥50", text(detail, R.id.flow_plan_price));
        detail.findViewById(R.id.flow_unsubscribe_confirm).performClick();
        Intent sms = shadowOf(detail).getNextStartedActivity();
        assertEquals("smsto:10010", sms.getDataString());
        assertEquals("TDP4", sms.getStringExtra("sms_body"));
    }

    @Test
    public void noSubscriptionShowsTheOperatorsNumber() throws Exception {
        final FlowUnsubscribeActivity list = start(FlowUnsubscribeActivity.class, new Intent());
        waitFor(() -> shown(list.unsubscribeNoDataView));
        assertTrue(list.noDataText.getText().toString().contains("10010"));
        TextView info = (TextView) list.findViewById(R.id.flow_unsubscribe_info);
        ((ClickableSpan[]) ((android.text.Spanned) info.getText()).getSpans(0, info.length(), ClickableSpan.class))[0]
                .onClick(info);
        FlowUnsubscribeInfoActivity guide = next(list, FlowUnsubscribeInfoActivity.class);
        assertTrue(text(guide, R.id.flow_unsubscribe_info_third).contains("10010"));
    }
}
