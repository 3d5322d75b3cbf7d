package com.fenneza.traffic.surface;

import android.view.View;

import com.fenneza.fm.bean.Order;

/**
 * Expects an Order as the clicked view's tag and passes it with the view.
 */
final class ShopItemClickListener implements View.OnClickListener {
	final ActiveShopPagerView pagerView;

	ShopItemClickListener(ActiveShopPagerView pagerView) {
		this.pagerView = pagerView;
	}

	@Override
	public final void onClick(View v) {
		Order info = (Order) v.getTag();
		pagerView.shopActivity.onShopItemClick(info, v);
	}
}
