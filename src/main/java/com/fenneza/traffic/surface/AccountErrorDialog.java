/*
 * Builds a notice for a failed app-list response, choosing its message string by the response code
 * and formatting that code into the text; confirming only dismisses it.
 */
package com.fenneza.traffic.surface;

import android.content.Context;

import com.fenneza.fm.dao.payload.ItemListResponse;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialog2;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogParams;

final class AccountErrorDialog extends ConfirmDialog2 {
	private final ItemListResponse response;
	final AppListLoadTask loadTask;

	AccountErrorDialog(AppListLoadTask loadTask, Context context,
			ItemListResponse response) {
		super(context);
		this.loadTask = loadTask;
		this.response = response;
	}

	@Override
	public ConfirmDialogParams createParams() {
		ConfirmDialogParams params = new ConfirmDialogParams(this);
		params.title = "提示";

		params.buttonText = "确定";
		// Codes 8004 and 5019 each get their own message string, and any other code falls back to
		// the generic one; every branch passes the code as the format argument.
		if (this.response.code == 8004) {
			params.content = this.loadTask.app.context.getString(
					R.string.account_info_disabled, this.response.code);
		} else if (this.response.code == 5019) {
			params.content = this.loadTask.app.context.getString(
					R.string.account_info_disabled2, this.response.code);
		} else {
			params.content = this.loadTask.app.context.getString(
					R.string.account_info_exception, this.response.code);
		}
		return params;
	}

	@Override
	public void onConfirm() {
		dismiss();
	}
}
