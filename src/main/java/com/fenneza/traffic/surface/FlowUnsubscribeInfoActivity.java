/*
 * Shows one of two static pages chosen by the "type" extra. Type 0, which is also the default,
 * sets the guide title, reports the view and shows the unsubscribe guide with a carrier-specific
 * service number. Any other value inflates the subscription agreement layout, and only type 1 sets
 * a title.
 */
package com.fenneza.traffic.surface;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenneza.fm.common.DeviceInfo;
import com.fenneza.fm.dao.buried.BuriedReporter;
import com.fenneza.traffic.surface.common.BaseHeaderActivity;

/**
 * 退订指南、业务订购协议
 * 
 * 
 * 
 */
public class FlowUnsubscribeInfoActivity extends BaseHeaderActivity {

	// 传递过来的界面类型
	private int infoType;

	@Override
	public final View createContentView() {
		LinearLayout linear = new LinearLayout(this);
		linear.setOrientation(LinearLayout.VERTICAL);
		return linear;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupHeader(false);
		Intent intent = getIntent();
		infoType = intent.getIntExtra("type", 0);
		if (infoType == 0) {
			setTitle("退订指南");
			BuriedReporter.reportUnsubInfo();
		} else if (infoType == 1) {
			setTitle("示例公司业务订购协议");
		}
		View view;
		if (infoType == 0) {
			view = inflater.inflate(
					R.layout.flow_unsubscribe_info_activity, null);
			TextView textView = (TextView) view
					.findViewById(R.id.flow_unsubscribe_info_third);
			// 根据运营商类型选择客服电话
			String phoneNumber = "10086";
			// Carrier types 0, 1 and 2 each pick a number; any other value keeps the initial
			// default.
			switch (DeviceInfo.getCarrierType()) {
			case 0:
				phoneNumber = "10086";
				break;
			case 1:
				phoneNumber = "10010";
				break;
			case 2:
				phoneNumber = "10000";
				break;
			}
			textView.setText(getString(R.string.unsubscribe_info_third_str,
					phoneNumber));
		} else {
			// 查看的订购协议
			view = inflater.inflate(
					R.layout.flow_subscribe_info_activity, null);
		}
		((ViewGroup) contentView).addView(view);
	}
}
