/*
 * Confirmation dialog shown while an exchange is still running. It tells the user that going back
 * does not stop the exchange, and lets them either stay on the screen or leave it.
 */
package com.fenneza.traffic.surface;

import android.content.Context;
import android.view.View;

import com.fenneza.traffic.surface.view.dialog.ConfirmDialog;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogInfo;

final class ExchangeInProgressDialog extends ConfirmDialog {

	final ActiveExchangeVideoProcessActivity activity;

	ExchangeInProgressDialog(ActiveExchangeVideoProcessActivity activity,
			Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public View createContentView() {
		return null;
	}

	@Override
	public ConfirmDialogInfo getInfo() {
		ConfirmDialogInfo info = new ConfirmDialogInfo(this);
		info.title = "流量正在兑换";
		info.cancelText = "取消";
		info.okText = "知道了";
		info.message = "点击返回兑换过程仍会继续";
		return info;
	}

	@Override
	public void onCancel(ConfirmDialog dialog) {
		// Only closes the dialog; the exchange screen stays open.
		ExchangeInProgressDialog.this.cancel();
	}

	@Override
	public void onConfirm(ConfirmDialog dialog) {
		// Confirming closes the dialog and finishes the exchange activity; nothing in this method
		// stops the exchange itself.
		ExchangeInProgressDialog.this.cancel();
		activity.finish();
	}

}
