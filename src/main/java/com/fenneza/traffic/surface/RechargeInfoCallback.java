/*
 * Loads the gift limits without a target number and updates BankGiveActivity's amount options and
 * tips from them. doInBackground sends a TextRequest with operation byte 7 and a null number. On
 * code 2000, onSuccess clears every option's selection and shows the daily limit. When the
 * smallest monthly or daily remainder is exactly zero, it also disables every option and the
 * confirm button. Any other code shows RechargeInfoErrorDialog unless the activity is stopped.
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
 * 赠送要求的配置
 * 
 */
final class RechargeInfoCallback extends AsyncRequest {

	/**
	 * 生成任务载体，输入参数
	 * 
	 * @param requestCode
	 *            请求code
	 * @param handler
	 *            回调handler
	 * @param dataObject
	 *            回调参数
	 * */
	@Override
	public Object doInBackground(int requestCode, Handler handler, Object dataObject)
			throws ServerErrorException {
		return RemoteApi.bankOperationStatus(new TextRequest((byte) 7, null));
	}

	@Override
	public void onSuccess(int requestCode, Object responseObject) {
		StatusReport response=(StatusReport) responseObject;
		if(response.code==2000){
			for (int i = 0; i < activity.amountCount; i++) {
				View child = activity.amountLayout.getChildAt(i);
				child.setSelected(false);
			}
			TextView textView = (TextView) activity.findViewById(R.id.account_recharge_tips);
			// response.width is divided by 1024 with integer division, so 5120 shows as 5.
			textView.setText(activity.getResources().getString(R.string.bank_give_tips_success,
					response.width / 1024));
			
			// Unlike GiveAmountCallback, only the monthly and daily remainders are collected here.
			// If neither limit is above zero, the list is empty, the loop does nothing and
			// selectedAmount keeps whatever value it had before.
			ArrayList<Integer> giveAbleFlow = new ArrayList<Integer>();
			if (response.page > 0) {
				giveAbleFlow.add(response.page - response.depth);
			}
			if (response.width > 0) {
				giveAbleFlow.add(response.width - response.height);
			}
			// Keeps the smallest remainder, and the first one on a tie. For example, page 0, width
			// 2048 and height 2048 give [0], so selectedAmount is 0 and selectedIndex is 0.
			for (int i = 0; i < giveAbleFlow.size(); i++) {
				if (i == 0) {
					activity.selectedAmount = giveAbleFlow.get(i);
					activity.selectedIndex=i;
				}
				if (giveAbleFlow.get(i) < activity.selectedAmount) {
					activity.selectedAmount = giveAbleFlow.get(i);
					activity.selectedIndex=i;
				}
			}
			// A zero remainder disables every amount option. The monthly remainder shows the monthly
			// message and the daily remainder the daily one.
			if (activity.selectedAmount == 0) {
				for (int i = 0; i < activity.amountCount; i++) {
					View child = activity.amountLayout.getChildAt(i);
					child.setEnabled(false);
				}
				// When the monthly limit is not above zero, the only entry in the list is the
				// daily one at index 0, so the ternary forces case 1. In the example above, this
				// shows 已达每日上限2M. A negative remainder does not reach this switch.
				switch (response.page > 0 ? activity.selectedIndex : 1) {
				case 0:
					textView.setTextColor(activity.getResources().getColor(R.color.redtext));
					textView.setText("已达每月上限" + response.page / 1024 + "M");
					activity.confirmButton.setEnabled(false);
					break;
				case 1:
					textView.setTextColor(activity.getResources().getColor(R.color.redtext));
					textView.setText("已达每日上限" + response.width / 1024 + "M");
					activity.confirmButton.setEnabled(false);
					break;
				}
			}
		}else {
			if (!activity.stopped) {
				new RechargeInfoErrorDialog(this, activity, response)
						.show();
			}
		}
	}
	
	/**
	 * 构造函数
	 * 
	 * @param ctx
	 * 传入BankGiveActivity参数
	 */
	RechargeInfoCallback(BankGiveActivity ctx){
		activity=ctx;
	}
	
	/**
	 * 上下文获得
	 */
	final BankGiveActivity activity;
}
