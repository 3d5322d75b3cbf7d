/*
 * Confirm dialog with cancel and download buttons, whose title and message come from the
 * constructor. Confirming dismisses it, hides the owner's end icon and passes the owner's item to
 * DownloadStarter. Cancelling only dismisses it.
 */
package com.fenneza.traffic.surface.view;

import android.content.Context;
import android.view.View;

import com.fenneza.traffic.surface.view.dialog.ConfirmDialog;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogInfo;
import com.skymobi.download.DownloadStarter;

final class DownloadDialog extends ConfirmDialog {

	final MyRealativeLayout owner;

	private final String title;
	private final String message;

	DownloadDialog(MyRealativeLayout owner, Context context, String title, String message) {
		super(context);
		this.owner = owner;
		this.title = title;
		this.message = message;
	}

	@Override
	public final ConfirmDialogInfo getInfo() {
		// A fresh info object is built on each call from the fields fixed at construction.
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
		owner.iconEndButton.setVisibility(View.GONE);
		DownloadStarter.start(owner.context, owner.item);
	}
	@Override
	public final void onCancel(ConfirmDialog dialog) {
		dialog.dismiss();
	}
}
