/*
 * Binds one tab's list of DeliveryRequest plans to list rows. Each row shows the formatted traffic
 * size, the name, a usage count, validity text and a discount badge. Its unsubscribe image carries
 * the plan as its tag and uses the activity's shared tabClickListener. Rows are reused through a
 * PlanViewHolder kept as the view's tag, and every bind restamps the plan with a tabIndex_position
 * token.
 */
package com.fenneza.traffic.surface;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenneza.fm.model.DeliveryRequest;
import com.fenneza.traffic.surface.common.FormattedSize;
import com.fenneza.traffic.surface.common.TrafficFormatter;
import com.fenneza.traffic.surface.common.TrafficResources;

import java.util.List;

/** 业务商城类别列表适配器 */
final class PlanListAdapter extends BaseAdapter {
	/**
	 * This list may be null, in which case getCount reports zero rows; getView reads it without a
	 * null check and relies on that count.
	 */
	private List<DeliveryRequest> plans;
	private LayoutInflater inflater;
	private int tabIndex;
	final FlowShopActivity activity;

	public PlanListAdapter(FlowShopActivity activity, Context context,
			List plans, int tabIndex) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
		this.plans = plans;
		this.tabIndex = tabIndex;
	}

	@Override
	public int getCount() {
		return plans != null ? plans.size() : 0;
	}

	@Override
	public Object getItem(int pos) {
		return plans != null ? plans.get(pos) : null;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		PlanViewHolder holder;
		// Only a newly inflated row has its child views looked up. A recycled row takes its holder
		// back from the tag.
		if (view == null) {
			holder = new PlanViewHolder(this);
			view = inflater.inflate(R.layout.flow_plan_list_item, null);
			holder.numberView = (TextView) view
					.findViewById(R.id.flow_plan_num);
			holder.unitView = (TextView) view
					.findViewById(R.id.flow_plan_num_unit);
			holder.titleView = (TextView) view
					.findViewById(R.id.flow_plan_title);
			holder.priceView = (TextView) view
					.findViewById(R.id.flow_header_plan_price);
			holder.effectiveView = (TextView) view
					.findViewById(R.id.flow_plan_effective);
			holder.unsubscribeView = (ImageView) view
					.findViewById(R.id.flow_unsubscribe_confirm);
			holder.discountView = view.findViewById(R.id.flow_shop_discount);
			view.setTag(holder);
		} else {
			holder = (PlanViewHolder) view.getTag();
		}
		// For example, tabIndex 2 and position 0 give the token 2_0. The traffic figure is
		// pageSize times 1024 as a long, so 500 becomes 512000 before formatBytesSmart splits it
		// into value and unit text.
		DeliveryRequest plan = plans.get(position);
		// 加上令牌
		plan.setToken(new StringBuilder(String.valueOf(tabIndex)).append("_")
				.append(position).toString());
		// 退订按钮加上业务
		holder.unsubscribeView.setTag(plan);
		// 格式化GPRS大小
		FormattedSize formatteSize = TrafficFormatter
				.formatBytesSmart(plan.pageSize * 1024L);
		// 设置字体
		holder.numberView.setTypeface(TrafficResources.getTypeface());
		holder.unitView.setTypeface(TrafficResources.getTypeface());
		// Number and unit come from the same FormattedSize, so they always match.
		holder.numberView.setText(formatteSize.value);
		holder.unitView.setText(formatteSize.unit);
		// The count line is plan.status followed by the fixed suffix; for example, status 120
		// shows 120人已使用.
		holder.titleView.setText(plan.name);
		// 设置使用人数
		holder.priceView.setText(new StringBuilder(String.valueOf(plan.status))
				.append("人已使用").toString());
		// 设置有效期
		holder.effectiveView.setText(plan.code);
		// The badge shows only when extra1, trimmed, equals "1". Null, empty or any other value
		// hides it, so a recycled row never keeps a stale badge.
		if (TextUtils.isEmpty(plan.extra1) || !"1".equals(plan.extra1.trim())) {
			//是否优惠
			holder.discountView.setVisibility(View.GONE);
		} else {
			holder.discountView.setVisibility(View.VISIBLE);
		}
		// 设置退订点击监听器
		holder.unsubscribeView.setOnClickListener(activity.tabClickListener);
		return view;
	}

}
