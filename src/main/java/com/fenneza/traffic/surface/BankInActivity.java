/*
 * Lets the user pick a number of whole steps of traffic to deposit and passes the amount to
 * BankinVideoProgressActivity. onCreate first sends the user elsewhere when ActiveTrafficManager
 * reports an active type-2 job, or when no TrafficSnapshot is stored for the subscriber. Otherwise
 * it shows this month's remainder and starts exchangeListener. The arrows move currentCount, and
 * the exchange button checks the network and any running exchange before building the
 * selected_traffic extra.
 */
package com.fenneza.traffic.surface;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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

public class BankInActivity extends BaseHeaderActivity {

	int trafficMb;

	@Override
	public final View createContentView() {
		return inflater.inflate(R.layout.active_layout_bankin, null);
	}

	LongClickImageView leftArrow;
	LongClickImageView rightArrow;

	TextView numberText;
	TextView unitText;
	TextView monthLeftText;

	int maxCount; // 最大能存的流量数
	int currentCount; // 当前要存的流量数

	@Override
	public void onClickEvent(View v) {
		super.onClickEvent(v);
		switch (v.getId()) {
		case R.id.active_exchange_arrow_left:
			// At 1 the arrow disables itself instead of decreasing, so this branch never takes the
			// count below 1.
			if (currentCount == 1) {
				v.setEnabled(false);
			} else {
				currentCount--;
				rightArrow.setEnabled(true);
				numberText.setText(currentCount + "");
			}
			break;
		case R.id.active_exchange_arrow_right:

			currentCount++;
			leftArrow.setEnabled(true);
			numberText.setText(currentCount + "");
			// The upper bound is kept only by disabling this arrow once the new value equals
			// maxCount; there is no check before the increment.
			if (currentCount == maxCount) {
				v.setEnabled(false);
			}

			break;
		case R.id.active_exchange:
			// Any network type other than 1 refuses the deposit with a toast asking the user to
			// switch to the data network, and the return skips the break below.
			if (com.fenneza.lib.net.NetworkState.networkType != 1) {
				ToastUtil.showToast("请切换至数据网络进行存入。");
				return;
			} else if (ActiveTrafficManager.getInstance().isActive()
					&& ActiveTrafficManager.getType() == 1) {
				ToastUtil.showToast("正在兑换，无法存入哦");
			} else {
				// If the choice equals the rounded-up available amount, the exact trafficMb is
				// deposited instead of whole steps. Example: trafficMb 2500 gives ceil(2.44) = 3,
				// so choosing 3 sends 2500 * 1024 = 2,560,000, while choosing 2 sends 2 * 1024 *
				// 1024 = 2,097,152.
				if (Math.ceil((trafficMb / 1024.0)) == currentCount) {
					// Amounts below 5 are raised to 5 before scaling, so this path never sends
					// less than 5120.
					if (trafficMb < 5) {
						trafficMb = 5;
					}

					Intent intent = new Intent(BankInActivity.this,
							BankinVideoProgressActivity.class);
					intent.putExtra("selected_traffic", (long) (trafficMb * 1024));
					startActivity(intent);
					this.finish();
				} else {
					Intent intent = new Intent(BankInActivity.this,
							BankinVideoProgressActivity.class);
					intent.putExtra("selected_traffic",
							(long) (currentCount * 1024 * 1024));
					startActivity(intent);
					this.finish();
				}
			}

			break;

		}

	}

	AsyncRequest exchangeListener = new BankInTaskCallback(this);

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupHeader(false);

		setTitle("存入流量");
		// An active type-2 job reopens the progress screen with the amount from
		// getLastBankinSelectTraffic(). The return skips all view binding below, so the view
		// fields stay unset on this finishing instance.
		if (ActiveTrafficManager.getInstance().isActive()
				&& ActiveTrafficManager.getType() == 2) {
			Intent intent = new Intent(BankInActivity.this,
					BankinVideoProgressActivity.class);
			intent.putExtra(
					"selected_traffic",
					AppPreferences.getLastBankinSelectTraffic());
			startActivity(intent);
			this.finish();
			return;
		}

		leftArrow = (LongClickImageView) findViewById(R.id.active_exchange_arrow_left);
		leftArrow.setOnClickListener(new BankInMinusClickListener(this));

		rightArrow = (LongClickImageView) findViewById(R.id.active_exchange_arrow_right);
		rightArrow.setOnClickListener(new BankInPlusClickListener(this));

		leftArrow.setEnabled(false);
		rightArrow.setEnabled(false);

		numberText = (TextView) findViewById(R.id.active_exchange_arrow_num);

		unitText = (TextView) findViewById(R.id.active_exchange_arrow_unit);
		monthLeftText = (TextView) findViewById(R.id.active_exchange_left);

		PushManager.getInstance();

		TrafficSnapshot mRecord = AppPreferences
				.loadTrafficRecord(PhoneIdentity.getSubscriberId());
		// With no stored record for this subscriber, ReviseActivity is opened with frombank set
		// and this screen finishes.
		if (mRecord == null) {

			Intent intent = new Intent(BankInActivity.this,
					ReviseActivity.class);
			intent.putExtra("frombank", true);
			startActivityForResult(intent, 0);
			finish();
		} else {

			FormattedSize size = TrafficFormatter.formatBytes(mRecord
					.getRxStart() - mRecord.getTxStart());
			monthLeftText.setText("本月流量剩余" + size.value + size.unit);

			// The exchange button starts disabled, and this activity handles its clicks through
			// the active_exchange case.
			findViewById(R.id.active_exchange).setEnabled(false);
			findViewById(R.id.active_exchange).setOnClickListener(this);
			exchangeListener.execute();
		}

	}

}
