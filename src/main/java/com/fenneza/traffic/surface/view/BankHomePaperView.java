/*
 * Connects the strategy, extract and deposit buttons of the bank home screen to one click
 * listener. Only a tap on the strategy button does anything: it opens AccountRecordActivity with
 * recordType 1. The exchange listener callbacks are all empty.
 */
package com.fenneza.traffic.surface.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.fenneza.traffic.surface.AccountRecordActivity;
import com.fenneza.traffic.surface.R;
import com.fenneza.traffic.surface.active.exchange.ExchangeInfo;
import com.fenneza.traffic.surface.active.exchange.ExchangeListener;
import com.fenneza.traffic.surface.common.BaseActivity;
import com.fenneza.traffic.surface.common.ViewInit;

public class BankHomePaperView extends ViewInit implements OnClickListener, ExchangeListener{

	public BankHomePaperView(BaseActivity activity) {
		super(activity);
	}

	//绑定监听器到内容界面的按钮
	public final void bindButtons() {
		Button btn1 = (Button) activity.findViewById(R.id.bt_strategy);
		btn1.setOnClickListener(this);
		// The same local is reused for each of the three buttons; each gets this view as its
		// listener.
		btn1 = (Button) activity.findViewById(R.id.bt_extract);
		btn1.setOnClickListener(this);
		btn1 = (Button) activity.findViewById(R.id.bt_deposit);
		btn1.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//查看赚钱攻略，跳转到账号记录界面
		case R.id.bt_strategy:
			Intent intent =new Intent(activity,AccountRecordActivity.class);
			Bundle bundle = new Bundle();
	        // The record type goes in a Bundle as a byte, so the receiver must read it as a byte.
	        bundle.putByte("recordType", (byte)1);
	        intent.putExtras(bundle);
	        activity.startActivity(intent);			
			break;
		}
	}

	@Override
	public final void onProgress(ExchangeInfo exchange) {
	}

	@Override
	public final void onFinish(ExchangeInfo exchange) {
	}

	@Override
	public final void onCancel(ExchangeInfo exchange) {
	}

	@Override
	public final void onExchangePause() {
	}

}
