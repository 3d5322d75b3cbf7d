/*
 * Shows the result of an exchange and lets the user open the account screen or share the result to
 * WeChat. onCreate computes trafficText and earnedText from the EXCHANGE_AMOUNT and PRICE_SCALE
 * extras, and the share click reuses both fields in its message.
 */
package com.fenneza.traffic.surface;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenneza.fm.dao.buried.BuriedReporter;
import com.fenneza.fm.dao.buried.BuriedShareBean;
import com.fenneza.traffic.surface.common.BaseHeaderActivity;
import com.fenneza.traffic.surface.common.FeedbackViewInit;
import com.fenneza.traffic.surface.common.ToastUtil;
import com.fenneza.traffic.surface.common.TrafficFormatter;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 兑换成功页面
 * 
 */
public class ActiveExchangeOverActivity extends BaseHeaderActivity {
	String earnedText;
	String trafficText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupHeader(false);
		setTitle("流量换话费");

		findViewById(R.id.go_account).setOnClickListener(this);
		TextView shareContentText = (TextView) findViewById(R.id.account_result);
		int exchangedAmount = (int) this.getIntent().getIntExtra(
				"EXCHANGE_AMOUNT", 0);
		// The amount is scaled by 1024 as a long before being passed to formatBytes, so the
		// multiplication cannot overflow int.
		long traffic = exchangedAmount * 1024L;
		this.trafficText = TrafficFormatter.formatBytes(traffic).toString();
		int priceScale = (int) this.getIntent()
				.getIntExtra("PRICE_SCALE", 5);
		// Long division runs before rounding, so Math.round has no fraction to round: an amount of
		// 102400 at scale 5 gives 102400 * 5 / 1024 = 500, and 500 / 100.0 = 5.00. PRICE_SCALE
		// defaults to 5 when missing.
		double earned = Math.round((traffic / 1024) * priceScale / 1024) / 100.0;
		earnedText = TrafficFormatter.twoDecimalFormat.format(earned);
		shareContentText.setText("本月兑换共获得" + earnedText + "微币");
		findViewById(R.id.logo_view_result_share).setOnClickListener(this);
		findViewById(R.id.active_layout_exchange_ads).setOnClickListener(this);
	}

	@Override
	public final View createContentView() {
		View rootView = inflater.inflate(R.layout.active_layout_exchange_full,
				null);
		return rootView;
	}

	@Override
	public void onClickEvent(View v) {
		super.onClickEvent(v);
		switch (v.getId()) {
		case R.id.go_account:
			// The account screen opens on top; this screen is not finished.
			Intent intent = new Intent(this, AccountActivity.class);
			startActivity(intent);
			break;
		case R.id.logo_view_result_share:
		case R.id.active_layout_exchange_ads: {
			String shareContent = "我换掉了所有的剩余流量，主人威武，成功兑换了" + trafficText
					+ "剩余流量，获得" + earnedText + "微币！";

			// 第三方平台样式弹出框
			IWXAPI weixinAPI = WXAPIFactory.createWXAPI(this,
					"YOUR_WECHAT_APP_ID");
			weixinAPI.registerApp("YOUR_WECHAT_APP_ID");
			// Sharing goes ahead only when WeChat is installed and supports the API; each failed
			// check shows a toast and returns.
			if (!weixinAPI.isWXAppInstalled()) {
				ToastUtil.showToast("主人，你还未安装微信哦！");
				return;
			} else if (!weixinAPI.isWXAppSupportAPI()) {
				ToastUtil.showToast("主人，无法连接到微信哦！");
				return;
			}

			FeedbackViewInit.shareWebpage(shareContent, "流量精灵，为您的流量保驾护航",
					"http://download.example/m?from=android", weixinAPI);
			// The share event is reported after the share call is made.
			BuriedReporter.reportWithFlag(
					new BuriedShareBean(1, 2),
					1);
			break;
		}
		}
	}
}
