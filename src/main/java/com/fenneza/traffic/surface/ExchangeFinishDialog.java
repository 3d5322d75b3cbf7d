/*
 * Dialog that ActiveExchangeVideoProcessActivity shows when an exchange ends, carrying a message
 * supplied by the caller. buildContent fills a DialogContent with fixed title and button labels
 * plus that message. Confirming leaves the exchange screen for AccountActivity; cancelling only
 * closes the dialog.
 */
package com.fenneza.traffic.surface;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenneza.traffic.surface.view.dialog.BaseDialog;
import com.fenneza.traffic.surface.view.dialog.DialogContent;

final class ExchangeFinishDialog extends BaseDialog {
	final ActiveExchangeVideoProcessActivity activity;
	private final String message;

	ExchangeFinishDialog(ActiveExchangeVideoProcessActivity aty, Context contex,
			String message) {
		super(contex);
		this.activity = aty;
		this.message = message;
	}

	@Override
	public final DialogContent buildContent() {
		DialogContent builder = new DialogContent(this);
		builder.title = "流量兑换结束";
		builder.cancelText = "知道了";
		builder.confirmText = "去查看";
		builder.message = this.message;
		return builder;
	}

	@Override
	public final void onConfirm(BaseDialog dialog) {
		Intent fistIntent = new Intent(this.activity, AccountActivity.class);
		// The dialog is closed while its owning activity is still alive. Finishing the activity
		// after starting AccountActivity takes the exchange screen off the back stack, so pressing
		// back does not return to it.
		this.cancel();
		this.activity.startActivity(fistIntent);
		this.activity.finish();
	}

	@Override
	public final View getCustomView() {
		return null;
	}

	@Override
	public final void onCancel(BaseDialog arg0) {
		this.cancel();
	}
}
