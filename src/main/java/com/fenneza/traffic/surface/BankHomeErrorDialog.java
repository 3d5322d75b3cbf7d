/*
 * Single-button dialog raised by BankHomeLoader for error code 2024; its text wraps the server
 * message carried by the exception, and the button only dismisses it.
 */
package com.fenneza.traffic.surface;

import android.content.Context;

import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialog2;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogParams;

/**
 * Shows the server's message for a failed account info request.
 */
final class BankHomeErrorDialog extends ConfirmDialog2 {
    private final Exception exception;

    final BankHomeLoader loader;

    BankHomeErrorDialog(final BankHomeLoader pLoader, Context context, Exception e) {
        super(context);
        loader = pLoader;
        exception = e;
    }

    @Override
    public void onConfirm() {
        dismiss();
    }

    @Override
    public ConfirmDialogParams createParams() {
        ConfirmDialogParams params = new ConfirmDialogParams(this);

        params.title = "错误";

        params.buttonText = "确定";

        // The exception passed in must be a ServerErrorException, since it is cast here, when the
        // params are built, to read customMessage.
        ServerErrorException see = (ServerErrorException) exception;

        params.content = loader.activity.getString(R.string.account_info_exception, see.customMessage);
        return params;
    }
}
