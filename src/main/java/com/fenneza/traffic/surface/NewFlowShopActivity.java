package com.fenneza.traffic.surface;

import android.os.Bundle;

import com.fenneza.fm.model.DeliveryRequest;
import com.fenneza.traffic.surface.common.BaseActivity;

/**
 * 流量商店：每个套餐一页，推送打开时停在推送的套餐上
 */
public class NewFlowShopActivity extends BaseActivity {

	/** 新版商店已打开过：绑定手机后要重新拉取推送 */
	public static boolean newFlowMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		newFlowMode = true;
		setContentView(R.layout.new_flow_shop_activity);
		ActiveShopPagerView shopView = new ActiveShopPagerView(this);
		DeliveryRequest plan = (DeliveryRequest) getIntent().getSerializableExtra("plan");
		if (plan != null) {
			shopView.selectedShopId = plan.phone;
		}
		shopView.loadShops();
	}
}
