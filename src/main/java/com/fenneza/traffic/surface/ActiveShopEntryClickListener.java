/*
 * Click handler that opens the new flow-shop screen from the pager's host activity and then
 * finishes that host activity.
 */
package com.fenneza.traffic.surface;

import android.content.Intent;
import android.view.View;

final class ActiveShopEntryClickListener implements
		android.view.View.OnClickListener {
	final ActiveShopPagerView activity;
	ActiveShopEntryClickListener(ActiveShopPagerView activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(
				activity.activity, NewFlowShopActivity.class);
		activity.activity.startActivity(intent);
		activity.activity.finish();// 释放当前的资源并销毁Activity
	}
}
