/*
 * Shows a one-button confirm dialog for a failed account lookup. Its text comes from the owning
 * task's activity resources and the server error, and it closes itself when confirmed.
 */
package com.fenneza.traffic.surface;

import android.content.Context;

import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialog2;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogParams;

/** Error dialog for account info lookup failure. */
final class AccountErrorDialog3 extends ConfirmDialog2 {
    final AccountLoadTask owner;

    private final ServerErrorException error;

    AccountErrorDialog3(AccountLoadTask task, Context context, ServerErrorException exception) {
        super(context);
        this.owner = task;
        this.error = exception;
    }

    @Override
    public ConfirmDialogParams createParams() {
        ConfirmDialogParams params = new ConfirmDialogParams(this);
        params.title = "错误";
        params.buttonText = "确定";
        // The account_info_exception string is formatted with the exception's customMessage, so
        // the owner task's activity must still be reachable when the params are built.
        params.content = owner.activity
                .getString(R.string.account_info_exception, error.customMessage);
        return params;
    }

    @Override
    public void onConfirm() {
        dismiss();
    }
}
