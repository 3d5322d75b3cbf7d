package com.fenneza.traffic.surface;

import android.view.View;

import com.fenneza.fm.model.DeliveryRequest;

/**
 * Expects a DeliveryRequest as the clicked view's tag and passes it with the view.
 */
final class ShopItemClickListener implements View.OnClickListener {
	final ActiveShopPagerView pagerView;

	ShopItemClickListener(ActiveShopPagerView pagerView) {
		this.pagerView = pagerView;
	}

	@Override
	public final void onClick(View v) {
		DeliveryRequest info = (DeliveryRequest) v.getTag();
		pagerView.activity.handleOrderClick(info, v);
	}
}
