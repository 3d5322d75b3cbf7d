/*
 * Phone verification dialog for the account screen; when verification succeeds it opens the
 * recharge screen from the owning AccountActivity.
 */
package com.fenneza.traffic.surface;

import android.content.Context;
import android.content.Intent;

import com.fenneza.traffic.surface.view.dialog.PhoneVerifyDialog;

final class AccountRechargeDialog extends PhoneVerifyDialog {

	/**
	 * Screen that launches the recharge activity; it is kept apart from the Context handed to the
	 * dialog's superclass.
	 */
	final AccountActivity activity;

	AccountRechargeDialog(AccountActivity activity, Context context, String userPhoneNumber) {
		super(context, userPhoneNumber);
		this.activity = activity;
	}

	@Override
	public void onVerifySuccess() {
		// Both the Intent and the start call use the stored activity, not the dialog's Context.
		Intent mIntent = new Intent(activity, AccountRechargeActivity.class);
		activity.startActivity(mIntent);
	}

}
