/*
 * Shows the order history screen. A vertical LinearLayout built in code is the content, and
 * onCreate inflates the order layout into it and fills in the notice text. Loading the list is
 * handed to OrderListLoadTask through executeTask; orderList and noDataView are looked up here,
 * and orders is not filled in this class.
 */
package com.fenneza.traffic.surface;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenneza.fm.common.DeviceInfo;
import com.fenneza.fm.dao.payload.LogEntry;
import com.fenneza.traffic.surface.common.BaseHeaderActivity;

import java.util.List;

public class FlowOrderActivity extends BaseHeaderActivity {

    private LinearLayout rootLayout;
    ListView orderList;
    View noDataView;
    List<LogEntry> orders;

    @Override
    public final View createContentView() {
        rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        return rootLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupHeader(false);
        setTitle("订购记录");

        View orderView = inflater.inflate(R.layout.flow_order_activity, null);

        TextView information = (TextView) orderView.findViewById(R.id.flow_order_information);
        // 根据运营商类型选择客服电话，其他运营商用 10086
        char carrier = DeviceInfo.getCarrierType();
        // Example: carrier type 1 gives 10010 and type 2 gives 10000; the number is then formatted
        // into the notice string resource.
        String phoneNumber = carrier == 1 ? "10010" : carrier == 2 ? "10000" : "10086";
        String infoStr = "订购须知：" + getString(R.string.flow_order_information_str, phoneNumber);
        Spannable spannable = new SpannableString(infoStr);
        // The bold span covers characters 0 to 3, the four-character heading, and leaves the colon
        // at index 4 plain.
        spannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 4,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets any clickable spans in the notice text respond to taps.
        information.setMovementMethod(LinkMovementMethod.getInstance());
        information.setText(spannable);


        orderList = (ListView) orderView.findViewById(R.id.order_listview);
        orderList.setSelector(R.drawable.selector_null);
        noDataView = orderView.findViewById(R.id.plan_nodata);

        rootLayout.addView(orderView);

        executeTask(new OrderListLoadTask(this, this));
    }

}
