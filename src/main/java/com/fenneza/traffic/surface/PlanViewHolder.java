/*
 * Holds one list row's child views, found once when PlanListAdapter inflates the row and kept as
 * the row's tag, so recycled rows are rebound directly.
 */
package com.fenneza.traffic.surface;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 业务商城列表项控件缓存类，避免频繁调用findViewById()方法
 */
final class PlanViewHolder {
	// 流量单位
	TextView unitView;
	// 流量数值
	TextView numberView;
	// 业务名称
	TextView titleView;
	// 使用人数
	TextView priceView;
	// 有效期
	TextView effectiveView;
	// 退订按钮
	ImageView unsubscribeView;
	// 业务优惠信息
	View discountView;
	final PlanListAdapter adapter;

	PlanViewHolder(PlanListAdapter planListAdapter) {
		adapter = planListAdapter;
	}
}
