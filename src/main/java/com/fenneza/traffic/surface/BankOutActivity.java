/*
 * Withdraw-traffic screen. onCreate starts networkListener's request, shows the stored phone
 * number and leaves the confirm button disabled. Clicking a child of amountLayout makes it the
 * only selected amount. Confirm then reads that child's recharge_amount text as an integer and
 * opens BankOutConfirmDialog with it.
 */
package com.fenneza.traffic.surface;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.lib.task.AsyncRequest;
import com.fenneza.traffic.surface.common.BaseHeaderActivity;

/**
 * 提取流量 界面
 *
 */
public class BankOutActivity extends BaseHeaderActivity {

	AsyncRequest networkListener = new BankOutTaskCallback(this);

	String mobile;
	
	int[] amounts = new int[2];
	int selectedCount;
	
	int childCount;
	
	LinearLayout amountLayout;
	
	TextView mobileText;
	
	int rechargeIndex;
	
	Button confirmButton;

	@Override
	public final View createContentView() {
		return inflater.inflate(R.layout.active_layout_bankout, null);
	}
	
	final void parseAmounts(String amountString) {
		// A null string leaves amounts untouched, and a part that is not an integer keeps that
		// slot's previous value; for example "100,x" sets only amounts[0] to 100.
		if (amountString != null) {
			String[] restAmounts = amountString.split(",");
			for (int i = 0; i < restAmounts.length; i++) {
				try {
					amounts[i] = Integer.parseInt(restAmounts[i]);
				} catch (NumberFormatException e) {
					
				}
			}
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupHeader(false);
		setTitle("提取流量");
		
		networkListener.execute();
		mobile = AppPreferences.getPhoneNum();
		
		((TextView) findViewById(R.id.account_mobile)).setText(mobile);
		
		amountLayout = (LinearLayout) findViewById(R.id.account_recharge_amount);
		childCount = amountLayout.getChildCount();
		
		confirmButton = (Button) findViewById(R.id.account_recharge_confirm_button);
		confirmButton.setEnabled(false);
		
		confirmButton.setOnClickListener(this);
		
	}

	@Override
	public void onClickEvent(View v) {
		// Selection is exclusive: every child is cleared before the clicked one is marked
		// selected.
		if (amountLayout.indexOfChild(v) >= 0) {
			for (int i = 0; i < childCount; i++) {
				amountLayout.getChildAt(i).setSelected(false);
			}
			v.setSelected(true);
		}
		switch (v.getId()) {
		case R.id.account_recharge_confirm_button:
			// The button is disabled as soon as confirm is handled, whether or not a selected
			// amount is found.
			confirmButton.setEnabled(false);
			for (int i = 0; i < childCount; i++) {
				View child = amountLayout.getChildAt(i);
				if (child.isSelected()) {
					TextView amountText = (TextView) child.findViewById(R.id.recharge_amount);
					// The chosen child's recharge_amount text is parsed as an int and passed to
					// BankOutConfirmDialog.
					int amount = Integer.parseInt(amountText.getText().toString());
					new BankOutConfirmDialog(this, this, amount).show();
				}
			}
			

			break;

		default:
			break;
		}
	}

}
