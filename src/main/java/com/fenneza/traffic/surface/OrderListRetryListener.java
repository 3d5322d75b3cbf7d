/*
 * Click handler for the empty order list view. It opens FlowShopMainActivity with "from" set to 3,
 * and FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing instance of it.
 */
package com.fenneza.traffic.surface;

import android.content.Intent;
import android.view.View;

final class OrderListRetryListener implements View.OnClickListener
{

	final OrderListLoadTask task;

	OrderListRetryListener(OrderListLoadTask task)
	{
		this.task = task;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(task.activity, FlowShopMainActivity.class);
		intent.putExtra("from", 3);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		task.activity.startActivity(intent);
	}
}
