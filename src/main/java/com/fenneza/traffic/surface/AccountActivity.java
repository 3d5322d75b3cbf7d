/*
 * Shows the user's phone-fee balance and flow account, and sends clicks on them to the record,
 * recharge and bank screens. createContentView inflates the layout, keeps it in rootView and
 * routes four buttons to onClickEvent. onResume runs on every return, but it reloads only on the
 * first visit (balanceFen still negative) or when the static needRefresh flag is set. A reload
 * switches both sections to their "obtaining" state and runs an AccountLoadTask. The static
 * showMobileFee and showFlow fill the two sections from a fee and a flow value, reading the
 * threshold and flowState from the activity.
 */
package com.fenneza.traffic.surface;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.traffic.surface.common.BaseHeaderActivity;

public class AccountActivity extends BaseHeaderActivity {

	/**
	 * 最低可充值话费(单位:分)
	 */
	int[] rechargeThresholds = new int[] { 1000 };

	/**
	 * 是否需要刷新
	 */
	public static boolean needRefresh = false;

	/**
	 * 话费余额(单位:分)，小于0表示尚未加载
	 */
	int balanceFen = -1;

	/**
	 * 流量账户状态，1 表示首次使用
	 */
	byte flowState = 0;

	/**
	 * 内容视图
	 */
	View rootView;

	/**
	 * 显示话费余额及可充值状态
	 */
	static void showMobileFee(AccountActivity activity, View view, int fee) {
		// The fee is in fen and is shown in yuan with two decimals, so 1234 is shown as "12.34".
		TextView feeText = (TextView) view
				.findViewById(R.id.account_mobile_fee);
		TextView availableText = (TextView) view
				.findViewById(R.id.account_recharge_available);
		feeText.setText(String.format("%.2f", fee / 100.0));
		// Only the first threshold is used. At or above 1000 fen (10.00) recharge is enabled and
		// the hint is drawn in orange.
		if (fee >= activity.rechargeThresholds[0]) {
			view.findViewById(R.id.account_recharge_button).setEnabled(true);
			availableText.setText(activity.getString(
					R.string.account_recharge_available,
					String.format("%.2f",
							activity.rechargeThresholds[0] / 100.0)));
			availableText.setTextColor(Color.rgb(249, 142, 0));
		} else if (fee >= 0) {
			// Below the threshold the hint shows the shortfall: a fee of 350 gives (1000 - 350) /
			// 100 = "6.50". A negative fee means not loaded, so it matches neither branch and
			// leaves the button and hint as they were.
			view.findViewById(R.id.account_recharge_button).setEnabled(false);
			availableText.setText(activity.getString(
					R.string.account_recharge_not_enough,
					String.format("%.2f",
							(activity.rechargeThresholds[0] - fee) / 100.0)));
			availableText.setTextColor(Color.rgb(77, 130, 169));
		}
	}

	/**
	 * 显示流量账户
	 */
	static void showFlow(AccountActivity activity, View view, int flow) {
		TextView flowText = (TextView) view.findViewById(R.id.account_flow);
		Button toBankButton = (Button) view.findViewById(R.id.account_to_bank);
		TextView unitText = (TextView) view
				.findViewById(R.id.account_flow_unit);
		// The bank button is enabled in both states; only its background tells first use (orange)
		// from normal use (blue).
		toBankButton.setEnabled(true);
		// flowState 1 shows the first-use panel in place of the flow content. The record button
		// stays disabled in that case, because only the other branch enables it.
		if (activity.flowState == 1) {
			view.findViewById(R.id.account_flow_first).setVisibility(
					View.VISIBLE);
			view.findViewById(R.id.account_flow_obtaining).setVisibility(
					View.GONE);
			view.findViewById(R.id.account_flow_content).setVisibility(
					View.GONE);
			toBankButton
					.setBackgroundResource(R.drawable.selector_orange_button);
		} else {
			toBankButton.setBackgroundResource(R.drawable.selector_blue_button);
			view.findViewById(R.id.account_flow_obtaining).setVisibility(
					View.GONE);
			view.findViewById(R.id.account_flow_first).setVisibility(
					View.GONE);
			view.findViewById(R.id.account_flow_content).setVisibility(
					View.VISIBLE);
			view.findViewById(R.id.account_flow_record).setEnabled(true);
		}
		// Integer division truncates, so 5000 is shown as "4" and any value under 1024 is shown as
		// "0".
		flowText.setText(String.valueOf(flow / 1024));
		unitText.setText(activity.getString(R.string.account_flow_unit));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupHeader(false);
		setTitle("我的惊喜账户");
	}

	@Override
	public final View createContentView() {
		// Alpha 127 draws the container background at about half opacity.
		rootView = inflater.inflate(R.layout.account_layout_main, null);
		rootView.findViewById(R.id.account_container).getBackground()
				.setAlpha(127);

		// 话费收支明细
		rootView.findViewById(R.id.account_mobile_fee_record)
				.setOnClickListener(AccountActivity.this);
		// 立即冲值
		rootView.findViewById(R.id.account_recharge_button).setOnClickListener(
				AccountActivity.this);
		// 兑换到银行
		rootView.findViewById(R.id.account_to_bank).setOnClickListener(
				AccountActivity.this);
		// 流量收支明细
		rootView.findViewById(R.id.account_flow_record).setOnClickListener(
				AccountActivity.this);
		// The record button stays disabled until showFlow shows normal flow content.
		rootView.findViewById(R.id.account_flow_record).setEnabled(false);
		return rootView;
	}

	@Override
	public void onClickEvent(View v) {
		super.onClickEvent(v);
		switch (v.getId()) {
		case R.id.account_mobile_fee_record: {
			Intent intent = new Intent(AccountActivity.this,
					AccountRecordActivity.class);
			Bundle bundle = new Bundle();
			// recordType 2 makes AccountRecordActivity list phone-fee records.
			bundle.putByte("recordType", (byte) 2);
			intent.putExtras(bundle);
			startActivity(intent);
		}
			break;
		case R.id.account_recharge_button: {
			// 如果没有手机号码，先获取手机号码
			if (TextUtils.isEmpty(AppPreferences.getPhoneNum())) {
				// With no stored phone number the recharge screen is never opened; the dialog is
				// shown only while the activity is not stopped.
				if (!stopped) {
					new AccountRechargeDialog(this, this,
							getString(R.string.account_mobile_dialog_title))
							.show();
				}
				return;
			}
			startActivity(new Intent(this, AccountRechargeActivity.class));
		}
			break;
		case R.id.account_flow_record: {
			Intent intent = new Intent(AccountActivity.this,
					AccountRecordActivity.class);
			Bundle bundle = new Bundle();
			// recordType 1 makes AccountRecordActivity list flow records.
			bundle.putByte("recordType", (byte) 1);
			intent.putExtras(bundle);
			startActivity(intent);
		}
			break;
		case R.id.account_to_bank: {
			Intent intent = new Intent(AccountActivity.this,
					TrafficBankHomeActivity.class);
			startActivity(intent);
			// The account screen closes, so the bank screen replaces it.
			finish();
		}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// needRefresh is static so it can be set without an instance, and it is cleared before the
		// load so each request for a refresh triggers one reload.
		if (balanceFen < 0 || needRefresh) {
			needRefresh = false;
			rootView.findViewById(R.id.account_mobile_fee_obtaining)
					.setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.account_mobile_fee_content)
					.setVisibility(View.GONE);
			rootView.findViewById(R.id.account_flow_obtaining).setVisibility(
					View.VISIBLE);
			rootView.findViewById(R.id.account_flow_first).setVisibility(
					View.GONE);
			rootView.findViewById(R.id.account_flow_content).setVisibility(
					View.GONE);
			((TextView) rootView.findViewById(R.id.account_recharge_available))
					.setText(R.string.account_recharge_wait);
			// Recharge stays disabled until a loaded balance reaches the threshold in
			// showMobileFee.
			rootView.findViewById(R.id.account_recharge_button).setEnabled(
					false);

			executeTask(new AccountLoadTask(AccountActivity.this, this));
		}
	}
}
