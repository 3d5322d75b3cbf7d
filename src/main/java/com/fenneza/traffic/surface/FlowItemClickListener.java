/*
 * Starts an order in NewFlowShopActivity for the clicked plan. The view's tag must hold a
 * DeliveryRequest, or the cast fails.
 */
package com.fenneza.traffic.surface;

import android.view.View;

import com.fenneza.fm.model.DeliveryRequest;

final class FlowItemClickListener implements View.OnClickListener {
    final NewFlowShopActivity activity;

    FlowItemClickListener(NewFlowShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DeliveryRequest business = (DeliveryRequest) view.getTag();
        this.activity.processOrder(business, 2);
    }
}
