/*
 * Opens FlowPlanDetailActivity for a tapped row of a plan list. It stamps the plan with a
 * tab_index token and passes it as the plan extra, with ispush set to false.
 */
package com.fenneza.traffic.surface;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenneza.fm.model.DeliveryRequest;

/** 业务列表项目点击监听器 */
final class PlanItemClickListener implements AdapterView.OnItemClickListener {
	private final int tabIndex;
	final FlowShopActivity activity;

	PlanItemClickListener(FlowShopActivity activty, int index) {
		activity = activty;
		tabIndex = index;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index,
			long id) {
		DeliveryRequest plan;
		ListView listView = (ListView) adapterView;
		// 点击列表头时，取出当前业务
		if (listView.getHeaderViewsCount() > 0 && index == 0) {
			plan = activity.currentPlan;
		} else {
			// 从Adapter中取出业务
			plan = (DeliveryRequest) listView.getItemAtPosition(index);
		}
		// The plan's listener is cleared before the plan goes into the Intent extra.
		plan.listener = null;
		// 为业务加上令牌
		plan.setToken(new StringBuilder(String.valueOf(tabIndex)).append("_")
				.append(index).toString());
		Intent intent = new Intent(activity, FlowPlanDetailActivity.class);
		// 将业务通过Intent传递
		intent.putExtra("plan", plan);
		// 不是推送
		intent.putExtra("ispush", false);
		// 打开页面
		activity.startActivity(intent);
	}
}
