/*
 * Handles clicks on views tagged with a DeliveryRequest by passing that request and the constant 2
 * to FlowShopActivity.processOrder.
 */
package com.fenneza.traffic.surface;

import android.view.View;

import com.fenneza.fm.model.DeliveryRequest;

final class TabClickListener implements View.OnClickListener {
	final FlowShopActivity activity;

	TabClickListener(final FlowShopActivity operationsHub) {
		super();
		activity = operationsHub;
	}

	public final void onClick(View v) {
		DeliveryRequest request = (DeliveryRequest) v.getTag();
		activity.processOrder(request, 2);
	}
}
