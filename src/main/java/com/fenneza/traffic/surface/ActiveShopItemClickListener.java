/*
 * Click handler for shop items: it reads the DeliveryRequest stored in the clicked view's tag and
 * passes it, with the view, to the host's order handler.
 */
package com.fenneza.traffic.surface;

import android.view.View;

import com.fenneza.fm.model.DeliveryRequest;

final class ActiveShopItemClickListener implements
		android.view.View.OnClickListener {
	final ActiveShopPagerView activity;
	ActiveShopItemClickListener(ActiveShopPagerView activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		DeliveryRequest request = (DeliveryRequest) v.getTag();
		activity.activity.handleOrderClick(request,v);
	}

}
