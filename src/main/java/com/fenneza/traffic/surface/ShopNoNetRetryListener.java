/*
 * Retry action for the no-network page. Instead of running the load task again, it opens a fresh
 * NewFlowShopActivity and finishes the current shop activity.
 */
package com.fenneza.traffic.surface;

import android.content.Intent;
import android.view.View;

final class ShopNoNetRetryListener implements View.OnClickListener {
	final ShopLoadTask task;

	ShopNoNetRetryListener(ShopLoadTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(View v) {
		Intent startIntent = new Intent(this.task.pagerView.shopActivity,
				NewFlowShopActivity.class);
		this.task.pagerView.shopActivity.startActivity(startIntent);
		this.task.pagerView.shopActivity.finish();
	}
}
