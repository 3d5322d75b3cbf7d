/*
 * Confirmation dialog shown when a traffic exchange has finished. It shows a message supplied by
 * the caller. The cancel button only closes the dialog; the confirm button moves from the exchange
 * screen to the account screen.
 */
package com.fenneza.traffic.surface;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenneza.traffic.surface.view.dialog.ConfirmDialog;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogInfo;

final class ExchangeEndDialog extends ConfirmDialog {

	/**
	 * Text shown as the dialog body, fixed at construction.
	 */
	private final String message;

	final ActiveExchangeVideoProcessActivity activity;

	ExchangeEndDialog(ActiveExchangeVideoProcessActivity activity, Context context, String message) {
		super(context);
		this.activity = activity;
		this.message = message;
	}

	@Override
	public View createContentView() {
		return null;
	}

	@Override
	public ConfirmDialogInfo getInfo() {
		// Only the message varies; the title and both button labels are constant.
		ConfirmDialogInfo info = new ConfirmDialogInfo(this);
		info.title = "流量兑换结束";
		info.cancelText = "知道了";
		info.okText = "去查看";
		info.message = this.message;
		return info;
	}

	@Override
	public void onCancel(ConfirmDialog dialog) {
		ExchangeEndDialog.this.cancel();
	}

	@Override
	public void onConfirm(ConfirmDialog dialog) {
		// The dialog is cancelled before the new screen starts and before the exchange activity
		// finishes, so it is not left showing over a window that is closing.
		Intent mIntent = new Intent(activity, AccountActivity.class);
		ExchangeEndDialog.this.cancel();
		activity.startActivity(mIntent);
		activity.finish();

	}
}
