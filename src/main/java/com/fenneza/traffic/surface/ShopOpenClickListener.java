/*
 * Click handler that reopens the shop: it starts NewFlowShopActivity and finishes the current
 * activity, so only the new instance remains.
 */
package com.fenneza.traffic.surface;

import android.content.Intent;
import android.view.View;

final class ShopOpenClickListener implements View.OnClickListener {

	final ActiveShopPagerView shopView;

	ShopOpenClickListener(ActiveShopPagerView shopView) {
		this.shopView = shopView;
	}

	@Override
	public void onClick(View v) {
		Intent mIntent = new Intent(shopView.activity, NewFlowShopActivity.class);
        shopView.activity.startActivity(mIntent);
        shopView.activity.finish();
	}
}
