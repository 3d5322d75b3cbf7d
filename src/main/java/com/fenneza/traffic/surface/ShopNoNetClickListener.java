/*
 * Click handler for the retry button on the no-network shop page; it restarts the shop by opening
 * a new NewFlowShopActivity and finishing the current one.
 */
package com.fenneza.traffic.surface;

import android.content.Intent;
import android.view.View;

final class ShopNoNetClickListener implements View.OnClickListener {

	final ShopListLoadTask task;

	ShopNoNetClickListener(ShopListLoadTask task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		// The activity is reached through the task's shop view.
		Intent mIntent = new Intent(task.shopView.activity, NewFlowShopActivity.class);
        task.shopView.activity.startActivity(mIntent);
        task.shopView.activity.finish();
	}
}
