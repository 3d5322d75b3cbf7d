/*
 * Lets the user pick a recharge amount for the stored phone number and confirm it.
 * createContentView preselects the first child of the amount container and routes every amount
 * child and the confirm button to onClickEvent. A click on an amount child makes it the only
 * selected one. Confirm parses the selected child's recharge_amount text and runs a
 * RechargeCallback with that amount.
 */
package com.fenneza.traffic.surface;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.dao.buried.BuriedReporter;
import com.fenneza.traffic.surface.common.BaseHeaderActivity;

public class AccountRechargeActivity extends BaseHeaderActivity {

	LinearLayout amountContainer;

	Button confirmButton;

	@Override
	public final View createContentView() {
		View rootView = inflater.inflate(R.layout.account_recharge_activity,
				null);
		rootView.findViewById(R.id.account_recharge_body).getBackground()
				.setAlpha(127);
		rootView.findViewById(R.id.account_content_mobile).getBackground()
				.setAlpha(255);
		rootView.findViewById(R.id.account_content_select).getBackground()
				.setAlpha(255);

		amountContainer = (LinearLayout) rootView
				.findViewById(R.id.account_recharge_amount);

		int childCount = amountContainer.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = amountContainer.getChildAt(i);
			child.setOnClickListener(AccountRechargeActivity.this);
			// Preselecting the first option means confirm finds a selection whenever the container
			// has children.
			if (i == 0) {
				child.setSelected(true);
			}
		}

		confirmButton = (Button) rootView
				.findViewById(R.id.account_recharge_confirm_button);
		confirmButton.setOnClickListener(AccountRechargeActivity.this);

		String number = AppPreferences.getPhoneNum();
		((TextView) rootView.findViewById(R.id.account_mobile))
				.setText(number);

		return rootView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupHeader(false);
		setTitle("兑换确认");
	}

	@Override
	public void onClickEvent(View v) {
		super.onClickEvent(v);
		// indexOfChild is non-negative only for direct children of the container, so only the
		// amount options change the selection.
		if (amountContainer.indexOfChild(v) >= 0) {
			int childCount = amountContainer.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = amountContainer.getChildAt(i);
				child.setSelected(false);
			}
			v.setSelected(true);
		}

		switch (v.getId()) {
		case R.id.account_recharge_confirm_button: {
			BuriedReporter.reportActive(1014);
			// The button is disabled before the request so a second tap cannot start another one;
			// this method never re-enables it.
			confirmButton.setEnabled(false);

			int childCount = amountContainer.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = amountContainer.getChildAt(i);
				if (child.isSelected()) {
					TextView amountView = (TextView) child
							.findViewById(R.id.recharge_amount);
					// The label must be a plain integer, because parseInt throws
					// NumberFormatException on anything else.
					int amount = Integer.parseInt(amountView.getText()
							.toString());
					RechargeCallback trafficExchange = new RechargeCallback(
							AccountRechargeActivity.this, amount);
					trafficExchange.execute();
					// Only the first selected child is used, and returning here skips the rest of
					// the loop.
					return;
				}
			}
		}
			break;
		}
	}
}
