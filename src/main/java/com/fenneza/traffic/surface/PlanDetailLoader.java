/*
 * Fetches an OrderDetail for a plan's phone number off the UI thread and renders it into the
 * activity's plan view, using no-data and no-network placeholders for the other outcomes. The
 * background step reuses a file-cached copy for up to a day, keyed by subscriber ID and phone, and
 * stamps the request time in Prefs whenever a fetch returns data. onStart shows the loading
 * indicator, and onResult, onError and onFinished each hide it. The rendered fields come from both
 * the fetched OrderDetail and the DeliveryRequest passed in.
 */
package com.fenneza.traffic.surface;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.fenneza.fm.model.DeliveryRequest;
import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.dao.payload.OrderDetail;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.lib.prefs.Prefs;
import com.fenneza.lib.statistics.PhoneIdentity;
import com.fenneza.traffic.surface.common.BaseAsyncTask;
import com.fenneza.traffic.surface.common.FormattedSize;
import com.fenneza.traffic.surface.common.ObjectFileCache;
import com.fenneza.traffic.surface.common.TrafficFormatter;
import com.fenneza.traffic.surface.common.TrafficResources;

/**
 * Loads the plan detail (cached for a day) and renders it; toggles the
 * no-data / network error placeholders.
 */
final class PlanDetailLoader extends BaseAsyncTask {

    final FlowPlanDetailActivity activity;
    private final DeliveryRequest plan;

    PlanDetailLoader(FlowPlanDetailActivity activity, Context context, DeliveryRequest plan) {
        super(context);
        this.activity = activity;
        this.plan = plan;
    }

    @Override
    public Object runInBackground() throws ServerErrorException {
        // activity.planId receives the last fetch time in milliseconds, or 0 when there has been
        // no fetch, which sends the first call down the fresh-fetch path.
        activity.planId = Prefs.getLong(PhoneIdentity.getSubscriberId() + "plan_request_time" + plan.phone, 0L);
        long now = System.currentTimeMillis();
        // 24 * 60 * 60 * 1000 is 86,400,000 ms, so a stamp set 23 hours ago reads the cache and
        // one set 25 hours ago refetches.
        if (now - activity.planId < 24 * 60 * 60 * 1000L) {
            OrderDetail cached = (OrderDetail) ObjectFileCache.loadObject(activity,
                    PhoneIdentity.getSubscriberId() + "planDetail" + plan.phone);
            // A missing cache file inside the window falls back to a fetch, which then refreshes
            // both the cache file and the stamp.
            if (cached == null) {
                cached = RemoteApi.getBzDetail(plan.phone);
                if (cached != null) {
                    ObjectFileCache.saveObject(activity, cached,
                            PhoneIdentity.getSubscriberId() + "planDetail" + plan.phone);
                    Prefs.put(PhoneIdentity.getSubscriberId() + "plan_request_time" + plan.phone,
                            Long.valueOf(now));
                }
            }
            return cached;
        } else {
            OrderDetail fresh = RemoteApi.getBzDetail(plan.phone);
            // A null result is returned without touching the cache or the stamp, and onResult then
            // shows the no-data view.
            if (fresh != null) {
                ObjectFileCache.saveObject(activity, fresh,
                        PhoneIdentity.getSubscriberId() + "planDetail" + plan.phone);
                Prefs.put(PhoneIdentity.getSubscriberId() + "plan_request_time" + plan.phone,
                        Long.valueOf(now));
            }
            return fresh;
        }
    }

    @Override
    public void onError(Exception e) {
        activity.hideDataLoading();
        // Only a ServerErrorException switches to the no-network view and shows its message; any
        // other error leaves the views as they were before it is passed to the superclass.
        if (e instanceof ServerErrorException) {
            ((TextView) activity.noNetworkView.findViewById(R.id.noNetWork_msg))
                    .setText(e.getMessage());
            activity.noNetworkView.setVisibility(View.VISIBLE);
            activity.noDataView.setVisibility(View.GONE);
            activity.planContent.setVisibility(View.GONE);
        }
        super.onError(e);
    }

    @Override
    public void onFinished(boolean cancelled) {
        activity.hideDataLoading();
        super.onFinished(cancelled);
    }

    @Override
    public void onResult(boolean success, Object obj) {
        OrderDetail plan1 = (OrderDetail) obj;
        activity.hideDataLoading();
        if (plan1 != null) {
            TextView data_num = (TextView) activity.planContent.findViewById(R.id.flow_plan_num);
            TextView data_unit = (TextView) activity.planContent.findViewById(R.id.flow_plan_num_unit);
            data_num.setTypeface(TrafficResources.getTypeface());
            data_unit.setTypeface(TrafficResources.getTypeface());
            TextView title = (TextView) activity.planContent.findViewById(R.id.flow_plan_title);
            TextView price = (TextView) activity.planContent.findViewById(R.id.flow_header_plan_price);
            TextView cost = (TextView) activity.planContent.findViewById(R.id.flow_plan_price);
            TextView validate = (TextView) activity.planContent.findViewById(R.id.flow_plan_effective);
            TextView desc = (TextView) activity.planContent.findViewById(R.id.flow_plan_info);
            View discount = activity.planContent.findViewById(R.id.flow_plan_discount);
            // pageSize is treated as kilobytes: 2048 becomes 2,097,152 bytes, which
            // formatBytesSmart splits into a value and a unit.
            FormattedSize data = TrafficFormatter.formatBytesSmart(plan.pageSize * 1024L);
            data_num.setText(data.value);
            data_unit.setText(data.unit);
            price.setText(plan.status + "人已使用");
            title.setText(plan1.code2);
            cost.setText("￥" + (plan.pageIndex / 100));
            cost.setTypeface(TrafficResources.getTypeface());
            validate.setText("生效时间：" + plan.code);
            desc.setText(Html.fromHtml("产品简介<br>" + plan1.message2));
            // The discount badge shows only when the trimmed createTime is "1"; any other value
            // hides it.
            if ("1".equals(plan1.createTime.trim())) {
                discount.setVisibility(View.VISIBLE);
            } else {
                discount.setVisibility(View.GONE);
            }
            // Each path leaves exactly one of the content, no-data and no-network views visible.
            activity.planContent.setVisibility(View.VISIBLE);
            activity.noDataView.setVisibility(View.GONE);
            activity.noNetworkView.setVisibility(View.GONE);
        } else {
            activity.planContent.setVisibility(View.GONE);
            activity.noDataView.setVisibility(View.VISIBLE);
            activity.noNetworkView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        activity.showDataLoading();
    }
}
