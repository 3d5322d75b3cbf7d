/*
 * Two-button dialog with a caller-given title and message. Confirming closes it, hides the
 * screen's end icon and starts downloading the screen's current task; cancelling only closes it.
 */
package com.fenneza.traffic.surface;

import android.content.Context;
import android.view.View;

import com.fenneza.traffic.surface.view.dialog.ConfirmDialog;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogInfo;
import com.skymobi.download.DownloadStarter;

final class DownloadConfirmDialog extends ConfirmDialog {
	private final String message;
	final BankDownLoadApp app;
	private final String title;

	DownloadConfirmDialog(BankDownLoadApp app, Context context, String title,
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

		app.endIcon.setVisibility(View.GONE);
		// The download uses currentTask as it stands when the button is pressed, not as it was
		// when the dialog was built.
		DownloadStarter.start(app.context, app.currentTask);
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
