/*
 * Lets the user give traffic to another phone number. onCreate binds the views, keeps the confirm
 * button disabled and runs RechargeInfoCallback; typing a valid 11-digit number runs
 * GiveAmountCallback behind a spinning loading layout that hideLoading stops. parseAmounts fills
 * the amount values, and tapping confirm with a selected option opens TransferConfirmDialog.
 */
package com.fenneza.traffic.surface;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.lib.task.AsyncRequest;
import com.fenneza.traffic.surface.common.BaseHeaderActivity;

/**
 * 转赠流量页
 * 
 */
public class BankGiveActivity extends BaseHeaderActivity implements
		TextWatcher {

	/** 赠送数额 **/
	int amountValues[] = new int[2];
	int selectedAmount;
	/** 赠送金额的选项控件个数 **/
	int amountCount;
	/** 号码输入框 **/
	EditText mobileInput;
	int selectedIndex;
	/** 输入的号码 **/
	String mobileNumber;
	/** 赠送金额的布局对象 **/
	LinearLayout amountLayout;
	/** 确定按钮 **/
	Button confirmButton;
	/** 加载布局 **/
	RelativeLayout loadingLayout;
	/** 加载图标 **/
	ImageView loadingImage;
	/** 号码提示 **/
	TextView tipsText;
	/** 提示 **/
	TextView tipsText2;
	/**
	 * Each request is built once with this activity; balanceLoader runs in onCreate and
	 * transferLoader on every valid number entry.
	 */
	AsyncRequest balanceLoader = new RechargeInfoCallback(
			this);
	AsyncRequest transferLoader = new GiveAmountCallback(
			this);

	// 停止加载动画并隐藏加载布局
	static void hideLoading(BankGiveActivity activity) {
		// Cancels only when an animation is attached; the layout is hidden either way.
		if (activity.loadingImage.getAnimation() != null) {
			activity.loadingImage.getAnimation().cancel();
		}
		activity.loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public final View createContentView() {
		return inflater.inflate(R.layout.active_layout_bankgive, null);
	}

	/**
	 * Splits a comma list into amountValues, e.g. "10,30" gives [10, 30]; the array has two slots,
	 * so at most two numbers fit, and a null string leaves the values unchanged.
	 */
	final void parseAmounts(String amountArray) {
		if (null != amountArray) {
			String[] amounts = amountArray.split(",");
			for (int i = 0; i < amounts.length; i++) {
				amountValues[i] = Integer.parseInt(amounts[i]);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onClickEvent(View v) {
		// A tap on one of the amount options clears the selection of the first amountCount
		// children and selects the tapped one, so only one stays selected.
		if (amountLayout.indexOfChild(v) >= 0) {
			// 选中点击的赠送金额
			for (int i = 0; i < amountCount; i++) {
				amountLayout.getChildAt(i).setSelected(false);
			}
			v.setSelected(true);
		}
		super.onClickEvent(v);
		switch (v.getId()) {
		case R.id.account_recharge_confirm_button:
			// Confirm does nothing until a positive first amount has been stored.
			if (amountValues[0] > 0) {
				// 锁定确定按钮
				confirmButton.setEnabled(false);
				for (int i = 0; i < amountCount; i++) {
					View selectView = amountLayout.getChildAt(i);
					if (selectView.isSelected()) {
						TextView price = (TextView) selectView
								.findViewById(R.id.recharge_amount);
						// The selected option's label must be an integer, or parseInt throws
						// NumberFormatException.
						int donateM = Integer.parseInt(price.getText()
								.toString());
						// 确认赠送对话框
						new TransferConfirmDialog(this, this, donateM).show();
					}
				}
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupHeader(false);
		setTitle("转赠流量");
		// 号码输入框
		mobileInput = (EditText) findViewById(R.id.account_mobile);
		mobileInput.requestFocus();
		mobileInput.addTextChangedListener(this);
		tipsText = (TextView) findViewById(R.id.tvtips);
		tipsText2 = (TextView) findViewById(R.id.tvtips2);
		amountLayout = (LinearLayout) findViewById(R.id.account_recharge_amount);
		amountCount = amountLayout.getChildCount();
		confirmButton = (Button) findViewById(R.id.account_recharge_confirm_button);
		confirmButton.setEnabled(false);
		confirmButton.setOnClickListener(this);
		loadingLayout = (RelativeLayout) findViewById(R.id.data_loading);
		loadingImage = (ImageView) loadingLayout
				.findViewById(R.id.record_list_loading);
		balanceLoader.execute();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only an exact length of 11 is checked; any other length hides both tips and disables
		// confirm.
		if (s.length() == 11) {
			// 输入号码后
			String number = s.toString();
			// 必须符合手机号的正则表达式11位并且由1开头
			boolean isMobileMatch = false;
			if (!TextUtils.isEmpty(number)) {
				// The pattern needs a leading 1 and ten more digits: "12345678901" matches,
				// "22345678901" does not.
				isMobileMatch = number.matches("[1]\\d{10}");
			}
			if (isMobileMatch) {
				// The user's own number from AppPreferences is rejected before any request is
				// sent.
				if (AppPreferences.getPhoneNum().equals(s.toString())) {
					tipsText.setVisibility(View.VISIBLE);
					tipsText.setText("无法转赠给自己哦");
					confirmButton.setEnabled(false);
				} else {// 不是自己的号码的情况下提交请求
					tipsText.setVisibility(View.GONE);
					// mobileNumber is set before transferLoader runs, so it already holds the new
					// number when the request starts.
					mobileNumber = mobileInput.getText().toString();
					InputMethodManager imm = (InputMethodManager) this
							.getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							mobileInput.getWindowToken(), 0);
					// 提交转赠请求
					transferLoader.execute();
					// 显示
					loadingLayout.setVisibility(View.VISIBLE);
					// 加载动画
					AnimationSet sets = (AnimationSet) AnimationUtils
							.loadAnimation(this, R.anim.flow_rank_load);
					sets.setInterpolator(new LinearInterpolator());
					loadingImage.startAnimation(sets);
				}
			} else {
				tipsText.setText("号码输入错误，请重新输入");
				tipsText.setVisibility(View.VISIBLE);
				confirmButton.setEnabled(false);
			}
		} else {
			tipsText2.setVisibility(View.GONE);
			tipsText.setVisibility(View.GONE);
			confirmButton.setEnabled(false);
		}
	}
}
