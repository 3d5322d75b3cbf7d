/*
 * Lets the user choose how much traffic to exchange for 微币 and hands the choice to
 * ActiveExchangeVideoProcessActivity. onCreate takes the exchange record from the "active_content"
 * extra and saves its code and size, or rebuilds it from the saved values when the extra is
 * absent. If ActiveTrafficManager reports an active type-1 task, it forwards at once to the
 * progress screen with the last selected traffic and finishes. Otherwise it wires the arrows,
 * labels and exchange button and starts exchangeTask. Arrow clicks change selectedCount, and
 * refreshEstimate turns the count into the expected amount.
 */
package com.fenneza.traffic.surface;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.fenneza.fm.dao.buried.BuriedReporter;
import com.fenneza.fm.dao.payload.ItemDetail;
import com.fenneza.fm.dao.payload.ReportRecord2;
import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.listener.PushManager;
import com.fenneza.fm.model.TrafficSnapshot;
import com.fenneza.lib.task.AsyncRequest;
import com.fenneza.lib.statistics.PhoneIdentity;
import com.fenneza.traffic.surface.active.ActiveTrafficManager;
import com.fenneza.traffic.surface.common.BaseHeaderActivity;
import com.fenneza.traffic.surface.common.FormattedSize;
import com.fenneza.traffic.surface.common.ToastUtil;
import com.fenneza.traffic.surface.common.TrafficFormatter;
import com.fenneza.traffic.surface.view.LongClickImageView;
import com.fenneza.lib.net.NetworkState;

public class ActiveExchangeActivity extends BaseHeaderActivity {

	/**
	 * 加号图标
	 */
	LongClickImageView rightArrow;

	/**
	 * 数字
	 */
	TextView amountText;

	/**
	 * 单位
	 */
	TextView unitText;

	/**
	 * 减号图标
	 */
	LongClickImageView leftArrow;

	/**
	 * 手机上剩余流量
	 */
	TextView remainText;

	/**
	 * 预计兑换金额
	 */
	TextView resultText;

	/**
	 * 当前选中的流量
	 */
	int selectedCount;

	/**
	 * 最大可选数量
	 */
	int maxCount;

	ItemDetail exchangeConfig;

	/**
	 * 兑换请求
	 */
	AsyncRequest exchangeTask = new ActiveExchangeCallback(this);

	/**
	 * The left arrow disables when the count reaches this value.
	 */
	int scaleFactor;

	/**
	 * 兑换活动信息
	 */
	ReportRecord2 exchangeInfo;

	@Override
	public final View createContentView() {
		View rootView = inflater.inflate(R.layout.active_layout_exchange_main,
				null);
		return rootView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The cast assumes the extra, when present, is a ReportRecord2.
		this.exchangeInfo = (ReportRecord2) getIntent().getSerializableExtra(
				"active_content");
		if (exchangeInfo != null) {
			AppPreferences.saveActiveId(exchangeInfo.code);
			AppPreferences.saveActiveScale(exchangeInfo.size);
		}

		// This fallback keeps exchangeInfo non-null for refreshEstimate and the exchange click.
		if (exchangeInfo == null) {
			exchangeInfo = new ReportRecord2();
			exchangeInfo.code = AppPreferences.getActiveId();
			exchangeInfo.size = AppPreferences.getActiveScale();
		}

		setupHeader(false);
		setTitle("流量换话费");

		// 是否存在未完成的视频任务
		if (ActiveTrafficManager.getInstance().isActive()
				&& ActiveTrafficManager.getType() == 1) {
			// An unfinished type-1 task resumes with the traffic saved earlier. finish removes
			// this screen from the back stack, and none of the views below are set up.
			Intent intent = new Intent(this,
					ActiveExchangeVideoProcessActivity.class);
			int traffic = AppPreferences.getLastExchangeSelectTraffic();
			intent.putExtra("selected_traffic", traffic);
			startActivity(intent);
			finish();
		}

		// 否则继续支持兑换
		else {
			leftArrow = (LongClickImageView) findViewById(R.id.active_exchange_arrow_left);
			leftArrow.setOnClickListener(new ExchangeDecrementListener(this));
			rightArrow = (LongClickImageView) findViewById(R.id.active_exchange_arrow_right);
			rightArrow.setOnClickListener(new ExchangeIncrementListener(this));
			// Both arrows and the exchange button start disabled, and nothing in onCreate enables
			// them.
			leftArrow.setEnabled(false);
			rightArrow.setEnabled(false);
			amountText = (TextView) findViewById(R.id.active_exchange_arrow_num);
			unitText = (TextView) findViewById(R.id.active_exchange_arrow_unit);
			remainText = (TextView) findViewById(R.id.active_exchange_left);
			PushManager.getInstance();
			TrafficSnapshot trafficSnapshot = AppPreferences
					.loadTrafficRecord(PhoneIdentity.getSubscriberId());
			// Remaining traffic is getRxStart minus getTxStart of the stored snapshot (0 when none
			// is stored), passed to formatBytes.
			long remainingTraffic = trafficSnapshot == null ? 0 : trafficSnapshot.getRxStart()
					- trafficSnapshot.getTxStart();
			FormattedSize size = TrafficFormatter.formatBytes(remainingTraffic);
			remainText.setText("本月流量剩余" + size.value + size.unit);
			resultText = (TextView) findViewById(R.id.active_exchange_result);
			findViewById(R.id.active_exchange).setEnabled(false);
			findViewById(R.id.active_exchange).setOnClickListener(
					ActiveExchangeActivity.this);
			findViewById(R.id.active_max_text).setOnClickListener(
					ActiveExchangeActivity.this);
			resultText.setText("预计兑换金额");
			// The request starts only after every view it may touch has been looked up.
			exchangeTask.execute();
		}
	}

	/**
	 * 刷新预计实际兑换额度
	 */
	public final void refreshEstimate() {
		// The estimate is size times count divided by 100: a size of 5 and a count of 30 give 150
		// / 100 = "1.50". Only that number is drawn orange through the HTML font tag.
		double amount = (double) exchangeInfo.size * selectedCount;
		amount /= 100;
		String amountText = TrafficFormatter.twoDecimalFormat.format(amount);
		resultText.setTextColor(Color.parseColor("#4d82a9"));
		StringBuilder buf = new StringBuilder(
				"预计本次可兑换<font color='#ed9700'>");
		buf.append(amountText);
		buf.append("微币</font>");
		resultText.setText(Html.fromHtml(buf.toString()));
	}

	@Override
	public void onClickEvent(View v) {
		super.onClickEvent(v);
		switch (v.getId()) {
		case R.id.active_exchange_arrow_left: {
			// Disabling at 1 or at the least one exchange (scaleFactor) keeps the count at or above
			// both, and the right arrow disables at maxCount. Each step re-enables the opposite arrow.
			selectedCount--;
			if (selectedCount == 1 || selectedCount == scaleFactor) {
				v.setEnabled(false);
			}
			rightArrow.setEnabled(true);
			amountText.setText(selectedCount + "");
			refreshEstimate();
		}
			break;
		case R.id.active_exchange_arrow_right: {
			// The count moves by one per tap, so the equality check stops it exactly at maxCount
			// when it starts below that value.
			selectedCount++;
			if (selectedCount == maxCount) {
				v.setEnabled(false);
			}
			leftArrow.setEnabled(true);
			amountText.setText(selectedCount + "");
			refreshEstimate();
		}
			break;
		case R.id.active_exchange: {
			// Exchange goes ahead only on mobile data (networkType 1); otherwise the toast asks the user to
			// switch to the data network.
			if (NetworkState.networkType != 1) {
				ToastUtil.showToast("请切换至数据网络进行存入。");
			} else if (ActiveTrafficManager.getInstance().isActive()
					&& ActiveTrafficManager.getType() == 2) {
				ToastUtil.showToast("正在存入，无法兑换哦");
			} else {
				// The chosen count and the exchange record go to the progress screen. This one
				// finishes, and event 1013 is reported with the record code.
				Intent intent = new Intent();
				intent.setClass(this, ActiveExchangeVideoProcessActivity.class);
				intent.putExtra("selected_traffic", selectedCount);
				intent.putExtra("traffic_exchange_info", this.exchangeInfo);
				startActivity(intent);
				finish();
				BuriedReporter.reportActiveDetail(1013, this.exchangeInfo.code);
			}
		}
			break;
		case R.id.active_max_text: // 最大可兑换多少流量
		{
			// The rule screen opens on top without finishing this one.
			Intent intent = new Intent(this, ActiveRuleActivity.class);
			startActivity(intent);
			break;
		}
		}
	}
}
