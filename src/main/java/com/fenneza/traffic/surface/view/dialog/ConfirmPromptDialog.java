/*
 * A confirm dialog that gets its texts from getInfo and handles both buttons for a package that is
 * already downloaded. With forceExit set, confirming opens an UpdateProgressDialog for appInfo and
 * closes this dialog. Otherwise confirming passes the package file path to
 * FileHashUtil.installApk. Cancelling closes the dialog, and the process also ends unless
 * showResult is true.
 */
package com.fenneza.traffic.surface.view.dialog;

import android.content.Context;
import android.view.View;

import com.skymobi.MP_Application;
import com.skymobi.model.AppInfo;
import com.skymobi.util.FileHashUtil;

public final class ConfirmPromptDialog extends ConfirmDialog {

	boolean forceExit;
	boolean showResult;
	AppInfo appInfo;

	public ConfirmPromptDialog(Context context, boolean showResult, boolean forceExit, AppInfo info) {
		super(context);
		this.forceExit = forceExit;
		this.showResult = showResult;
		appInfo = info;
	}

	@Override
	public final ConfirmDialogInfo getInfo() {
		ConfirmDialogInfo confirmDialogInfo = new ConfirmDialogInfo(this);
		if (forceExit) {
			confirmDialogInfo.title = "";
			confirmDialogInfo.message = "";
			confirmDialogInfo.okText = "";
		} else {
			confirmDialogInfo.title = "";
			confirmDialogInfo.message = "";
			confirmDialogInfo.okText = "";
		}
		if (showResult) {
			confirmDialogInfo.cancelText = "";
		} else {
			confirmDialogInfo.cancelText = "";
		}
		return confirmDialogInfo;
	}

	@Override
	public final void onConfirm(ConfirmDialog dialog) {
		if (forceExit) {
			// The progress dialog gets the same showResult and appInfo, so the later cancel
			// behaviour follows these flags.
			new UpdateProgressDialog(getContext(), showResult, appInfo).show();
			cancel();
		} else {
			FileHashUtil.installApk(MP_Application.context, appInfo.filePath);
		}
	}

	@Override
	public final View createContentView() {
		return null;
	}

	@Override
	public final void onCancel(ConfirmDialog dialog) {
		dialog.cancel();
		// System.exit(0) ends the whole process straight after the cancel, so only a true
		// showResult lets the app keep running.
		if (!showResult) {
			System.exit(0);
		}
	}

}
