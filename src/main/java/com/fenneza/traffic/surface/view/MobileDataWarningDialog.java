/*
 * Confirm dialog that DownloadClickListener shows on network type 1, with cancel and download
 * buttons. Confirming dismisses it and opens the limit dialog of the listener's owner layout, so
 * from here the download goes on only through that second dialog. Cancelling just dismisses it.
 */
package com.fenneza.traffic.surface.view;

import android.content.Context;
import android.view.View;

import com.fenneza.traffic.surface.view.dialog.ConfirmDialog;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogInfo;

final class MobileDataWarningDialog extends ConfirmDialog {

	final DownloadClickListener owner;

	private final String title;
	private final String message;

	MobileDataWarningDialog(DownloadClickListener owner, Context context,
			String title, String message) {
		super(context);
		this.owner = owner;
		this.title = title;
		this.message = message;
	}

	@Override
	public final ConfirmDialogInfo getInfo() {
		ConfirmDialogInfo info = new ConfirmDialogInfo(this);
		info.title = title;
		info.cancelText = "取消";
		info.okText = "下载";
		info.message = message;
		return info;
	}

	@Override
	public final View createContentView() {
		return null;
	}

	@Override
	public final void onConfirm(ConfirmDialog dialog) {
		dialog.dismiss();
		// owner.owner reaches the layout through the click listener that created this dialog.
		owner.owner.showLimitDialog();
	}
	@Override
	public final void onCancel(ConfirmDialog dialog) {
		dialog.dismiss();
	}
}
