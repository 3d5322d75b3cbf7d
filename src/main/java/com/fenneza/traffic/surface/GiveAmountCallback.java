/*
 * Fetches how much traffic the user may transfer to activity.mobileNumber and sets up
 * BankGiveActivity's amount options from the answer. doInBackground sends a TextRequest with
 * operation byte 7. onSuccess hides the loading view, lets activity.parseAmounts read
 * response.label, and writes amountValues into the option views. It then takes the smallest of the
 * monthly, daily and balance remainders to decide which options stay enabled. Codes 8027 and 8029
 * show inline tips and other codes an error dialog, while a network failure offers to open system
 * settings. amountLayout must hold at least amountCount children.
 */
package com.fenneza.traffic.surface;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.fenneza.fm.dao.payload.StatusReport;
import com.fenneza.fm.dao.payload.TextRequest;
import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.lib.task.AsyncRequest;

import java.util.ArrayList;

/**
 * 该类用来获取用户所能转赠的流量
 * 
 */
final class GiveAmountCallback extends AsyncRequest {

	/**
	 * 获取用户所能转赠的流量，输入参数
	 * 
	 * @param requestCode
	 *            请求code
	 * @param handler
	 *            回调handler
	 * @param dataObject
	 *            回调参数
	 */
	@Override
	public Object doInBackground(int requestCode, Handler handler, Object dataObject)
			throws ServerErrorException {
		return RemoteApi.bankOperationStatus(new TextRequest(
				(byte) 7, activity.mobileNumber));
	}

	/**
	 * 处理异常
	 * 
	 * @param requestCode
	 *            请求code
	 * @param relevantData
	 *            和code相关的其他数据
	 */
	@Override
	public void onError(int requestCode, int relevantData, Exception exception) {
		BankGiveActivity.hideLoading(activity);
		// Loading is hidden either way, but the settings dialog is skipped once the activity is
		// stopped.
		if (!activity.stopped) {
			new NetworkSettingsDialog(GiveAmountCallback.this, activity,
					"网络无法连接", "主人，移动数据网络断开了，没有数据网络无法提取哦，需要去检查网络设置吗").show();
		}
	}

	/**
	 * 处理数据，处理掉任务
	 * 
	 * @param requestCode
	 *            请求code
	 * @param responseObject
	 *            服务端返回值
	 */
	@Override
	public void onSuccess(int requestCode, Object responseObject) {
		StatusReport response = (StatusReport) responseObject;
		BankGiveActivity.hideLoading(activity);
		if (response.code == 2000) {
			if (response.summary != null) {
				activity.tipsText2.setVisibility(View.VISIBLE);
				activity.tipsText2.setText(response.summary);
			}

			// parseAmounts runs first so that amountValues and amountCount reflect response.label
			// before the loop copies them into the child views.
			activity.parseAmounts(response.label);
			for (int i = 0; i < activity.amountCount; i++) {
				View child = activity.amountLayout.getChildAt(i);
				child.setSelected(false);
				TextView amountView = (TextView) child
						.findViewById(R.id.recharge_amount);
				amountView.setText(String.valueOf(activity.amountValues[i]));
			}

			TextView textView = (TextView) activity.findViewById(R.id.account_recharge_tips);
			textView.setText(activity.getResources().getString(R.string.bank_give_tips_success,
					response.width / 1024));

			// The two lists run in parallel. giveAbleFlow holds each remaining allowance, and
			// flowKinds holds its kind at the same index: 0 for monthly (page minus depth), 1 for
			// daily (width minus height) and 2 for balance (index). Monthly and daily take part
			// only when their limit is above zero, and the balance always takes part.
			ArrayList<Integer> giveAbleFlow = new ArrayList<Integer>();
			ArrayList<Integer> flowKinds = new ArrayList<Integer>();
			if (response.page > 0) {
				giveAbleFlow.add(response.page - response.depth);
				flowKinds.add(0);
			}
			if (response.width > 0) {
				giveAbleFlow.add(response.width - response.height);
				flowKinds.add(1);
			}
			giveAbleFlow.add(response.index);
			flowKinds.add(2);
			// Picks the smallest remainder and its list index; because the comparison is strict, a
			// tie keeps the earlier entry. For example, page 10240, depth 9216, width 0 and index
			// 3072 give [1024, 3072], so selectedAmount is 1024 and selectedIndex is 0, which is
			// the monthly kind.
			int minFlow = 0;
			for (int i = 0; i < giveAbleFlow.size(); i++) {
				if (i == 0) {
					minFlow = giveAbleFlow.get(i);
					activity.selectedIndex = i;
				}
				if (giveAbleFlow.get(i) < minFlow) {
					minFlow = giveAbleFlow.get(i);
					activity.selectedIndex = i;
				}
			}
			activity.selectedAmount = minFlow;

			// amountValues are multiplied by 1024 to compare with the remainders; for example,
			// amountValues[0] of 10 compares as 10240. Below the first option, every option and
			// the confirm button are disabled, and the message names the limiting kind.
			if (activity.selectedAmount < activity.amountValues[0] * 1024) {
				for (int i = 0; i < activity.amountCount; i++) {
					View child = activity.amountLayout.getChildAt(i);
					child.setEnabled(false);
				}
				// selectedIndex points into the built lists, not at a kind, so flowKinds
				// translates it; with page 0 and width 0, index 0 is the balance and maps to kind
				// 2.
				switch (flowKinds.get(activity.selectedIndex)) {
				case 0:
					textView.setTextColor(activity.getResources().getColor(
							R.color.redtext));
					textView.setText("已达每月上限" + response.page / 1024 + "M");
					activity.confirmButton.setEnabled(false);
					break;
				case 1:
					textView.setTextColor(activity.getResources().getColor(
							R.color.redtext));
					textView.setText("已达每日上限" + response.width / 1024 + "M");
					activity.confirmButton.setEnabled(false);
					break;
				case 2:
					textView.setTextColor(activity.getResources().getColor(
							R.color.redtext));
					textView.setText("余额未达到最小转赠额度");
					activity.confirmButton.setEnabled(false);
					break;
				}
			} else if (activity.selectedAmount < activity.amountValues[1] * 1024) {
				activity.confirmButton.setEnabled(true);
				for (int i = 0; i < activity.amountCount; i++) {
					View child = activity.amountLayout.getChildAt(i);
					if (i == 0) {
						child.setSelected(true);
					} else {
						child.setEnabled(false);
					}
					child.setOnClickListener(activity);
				}
			} else {
				activity.confirmButton.setEnabled(true);
				for (int i = 0; i < activity.amountCount; i++) {
					View child = activity.amountLayout.getChildAt(i);
					child.setEnabled(true);
					if (i == 0) {
						child.setSelected(true);
					}
					child.findViewById(R.id.recharge_amount).setEnabled(true);
					child.findViewById(R.id.recharge_unit).setEnabled(true);
					child.setOnClickListener(activity);
				}
			}
		} else if (response.code == 8027) {
			// Codes 8027 and 8029 write into tipsText and leave the amount options as they were.
			activity.tipsText.setVisibility(View.VISIBLE);
			activity.tipsText.setText("该手机号码暂不支持转赠哦");
		} else if (response.code == 8029) {
			activity.tipsText.setVisibility(View.VISIBLE);
			activity.tipsText.setText("转赠手机号码格式不正确");
		} else {
			if (!activity.stopped) {
				new GiveAmountErrorDialog(GiveAmountCallback.this, activity,
						response).show();
			}
		}
	}

	/**
	 * 构造函数
	 * 
	 * @param ctx
	 *            上下文
	 */
	GiveAmountCallback(BankGiveActivity ctx) {
		activity = ctx;
	}

	/**
	 * 上下文获得
	 */
	final BankGiveActivity activity;
}
