/*
 * Lists flow or phone-fee transaction records for the user, chosen by the recordType byte extra (1
 * for flow, any other value for fee). onCreate reads the extra, sets the title and starts an
 * AccountRecordLoader through executeTask. It then inflates a no-network layout, wires its retry
 * button to an AccountRecordClickListener and appends it, hidden, to contentView. showLoading and
 * hideLoading switch the loading overlay and its animation on and off.
 */
package com.fenneza.traffic.surface;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.dao.payload.FileInfo;
import com.fenneza.traffic.surface.common.BaseHeaderActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 账户收支明细
 * 
 */
public class AccountRecordActivity extends BaseHeaderActivity {

	/**
	 * 交易记录列表
	 */
	ListView recordList;

	/**
	 * 加载状态
	 */
	RelativeLayout loadingLayout;

	/**
	 * 提示没有记录
	 */
	TextView noRecordView;

	/**
	 * 无网络时显示的布局
	 */
	View noNetView;

	/**
	 * 记录类型
	 * 
	 * 1：流量收支明细<br>
	 * 2：话费收支明细
	 */
	byte recordType; // There are two type record: 1 is Flow and 2 is Mobile
						// Fee

	/**
	 * 加载到的记录
	 */
	List<FileInfo> records;

	/**
	 * Locale.US keeps the digits and separators fixed whatever the device locale; this format
	 * gives a day, timeFormat gives month-day and time.
	 */
	final static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
			Locale.US);
	final static DateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm",
			Locale.US);

	/**
	 * 显示加载动画并隐藏无网络布局
	 */
	static void showLoading(AccountRecordActivity activity) {
		// Showing the loader also hides noNetView, so the two states are never shown together.
		activity.loadingLayout.setVisibility(View.VISIBLE);
		ImageView loadingView = (ImageView) activity.loadingLayout
				.findViewById(R.id.record_list_loading);
		Animation animation = (AnimationSet) AnimationUtils.loadAnimation(
				activity, R.anim.flow_rank_load);
		// A LinearInterpolator keeps the animation at a constant rate in place of the default
		// easing.
		animation.setInterpolator(new LinearInterpolator());
		loadingView.startAnimation(animation);
		activity.noNetView.setVisibility(View.GONE);
	}

	/**
	 * 停止加载动画
	 */
	static void hideLoading(AccountRecordActivity activity) {
		ImageView loadingView = (ImageView) activity.loadingLayout
				.findViewById(R.id.record_list_loading);
		// getAnimation is null if no animation was started, so the check avoids calling cancel on
		// null.
		if (loadingView.getAnimation() != null) {
			loadingView.getAnimation().cancel();
		}
		activity.loadingLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupHeader(false);
		// Without extras, recordType stays 0, no title is set and nothing is loaded.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			recordType = bundle.getByte("recordType");
			if (recordType == 1) {
				setTitle("流量收支明细");
			} else {
				setTitle("话费收支明细");
			}
			loadRecords();
			if (recordType == 1) {
				// The rule section is hidden for flow records and shown only for fee records.
				findViewById(R.id.record_rule_body).setVisibility(View.GONE);
			}
		}
		// The view is appended to contentView, which must be a ViewGroup for the cast to hold.
		noNetView = inflater.inflate(R.layout.shop_home_no_net, null);
		noNetView.findViewById(R.id.shop_home_no_net_container)
				.getBackground()
				.setAlpha(127);
		((Button) noNetView.findViewById(R.id.shop_home_no_net_Btn))
				.setOnClickListener(new AccountRecordClickListener(this));
		// It stays hidden until a failed load needs it.
		noNetView.setVisibility(View.GONE);
		((ViewGroup) contentView).addView(noNetView);
	}

	/**
	 * 加载兑换记录
	 */
	final void loadRecords() {
		executeTask(new AccountRecordLoader(AccountRecordActivity.this, this));
	}

	@Override
	public final View createContentView() {
		View rootView = inflater.inflate(R.layout.account_layout_record, null);
		rootView.findViewById(R.id.record_rule_body).getBackground()
				.setAlpha(127);
		rootView.findViewById(R.id.record_list_body).getBackground()
				.setAlpha(127);

		loadingLayout = (RelativeLayout) rootView
				.findViewById(R.id.data_loading);
		noRecordView = (TextView) rootView.findViewById(R.id.account_no_record);
		((TextView) rootView.findViewById(R.id.record_rule_title))
				.getPaint().setFakeBoldText(true);

		recordList = (ListView) rootView.findViewById(R.id.record_list);
		return rootView;
	}

	@Override
	public void onClickEvent(View v) {
		super.onClickEvent(v);
		switch (v.getId()) {
		case R.id.account_no_record: {
			// For flow records the empty-list view leads to the bank screen and closes this one.
			if (recordType == 1) {
				// 去兑换
				Intent intent = new Intent(AccountRecordActivity.this,
						TrafficBankHomeActivity.class);
				startActivity(intent);
				finish();
			} else {
				// 去充值
				if (!TextUtils.isEmpty(AppPreferences.getPhoneNum())
						|| (!(AppPreferences.getProvinceInfo() == 0) && !(AppPreferences
								.getCityInfo() == 0))) {
					startActivity(new Intent(this, ActiveHomeActivity.class));
				} else {
					Toast.makeText(this, R.string.active_set_area,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
			break;
		default:
			break;
		}
	}

}
