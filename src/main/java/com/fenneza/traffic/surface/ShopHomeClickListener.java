/*
 * Click handler that restarts the shop. It opens NewFlowShopActivity from the pager's activity and
 * then finishes that activity, so the new screen replaces the current one instead of stacking on
 * top of it.
 */
package com.fenneza.traffic.surface;

import android.content.Intent;
import android.view.View;

final class ShopHomeClickListener implements View.OnClickListener {
	final ActiveShopPagerView pagerView;

	ShopHomeClickListener(ActiveShopPagerView pagerView) {
		this.pagerView = pagerView;
	}

	@Override
	public final void onClick(View v) {
		Intent startIntent = new Intent(pagerView.activity,
				NewFlowShopActivity.class);
		pagerView.activity.startActivity(startIntent);
		pagerView.activity.finish();
	}
}
