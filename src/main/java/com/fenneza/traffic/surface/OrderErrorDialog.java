/*
 * Single-button dialog raised by OrderLoader for error code 2024; it shows the server message from
 * the exception in the account_info_exception text and only dismisses on confirm.
 */
package com.fenneza.traffic.surface;

import android.content.Context;

import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialog2;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogParams;

/**
 * Shows the server's message for a failed bank operation.
 */
final class OrderErrorDialog extends ConfirmDialog2 {
    private final Exception exception;

    final OrderLoader loader;

    OrderErrorDialog(final OrderLoader pLoader, Context context, Exception e) {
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

        // The exception must be a ServerErrorException, since it is cast here, when the params are
        // built, to read customMessage.
        ServerErrorException see = (ServerErrorException) exception;

        params.content = loader.activity.getString(R.string.account_info_exception, see.customMessage);
        return params;
    }
}
