/*
 * Two-button dialog with a caller-given title and message; confirming closes it and calls the
 * screen's confirmGift, while cancelling only closes it.
 */
package com.fenneza.traffic.surface;

import android.content.Context;
import android.view.View;

import com.fenneza.traffic.surface.view.dialog.ConfirmDialog;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogInfo;

final class DownloadRetryDialog extends ConfirmDialog {
	private final String message;
	final BankDownLoadApp app;
	private final String title;

	DownloadRetryDialog(BankDownLoadApp app, Context context, String title,
			String message) {
		super(context);
		this.app = app;
		this.title = title;
		this.message = message;
	}

	@Override
	public ConfirmDialogInfo getInfo() {
		ConfirmDialogInfo info = new ConfirmDialogInfo(this);
		info.title = this.title;
		info.cancelText = "取消";
		info.okText = "下载";
		info.message = this.message;
		return info;
	}

	@Override
	public void onConfirm(ConfirmDialog dialog) {
		dialog.dismiss();
		// Dismissal comes first, so the dialog is already closed when confirmGift runs.
		this.app.confirmGift();
	}

	@Override
	public View createContentView() {
		return null;
	}

	@Override
	public void onCancel(ConfirmDialog dialog) {
		dialog.dismiss();
	}
}
