/*
 * Single-button error dialog that puts a server error's custom message into the
 * account_info_exception string. ActiveExchangeCallback opens it for error code 2024, and its only
 * button closes it.
 */
package com.fenneza.traffic.surface;

import android.content.Context;

import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialog2;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogParams;

final class ExchangeExceptionDialog extends ConfirmDialog2
{
    private final Exception exception;
    final ActiveExchangeCallback callback;

    ExchangeExceptionDialog(ActiveExchangeCallback callback, Context context, Exception exception)
    {
        super(context);
        this.callback = callback;
        this.exception = exception;
    }

    @Override
    public final ConfirmDialogParams createParams()
    {
        ConfirmDialogParams params = new ConfirmDialogParams(this);
        params.title = "错误";
        params.buttonText = "确定";
        // The cast needs a ServerErrorException, and any other exception type throws
        // ClassCastException while the parameters are built.
        params.content = this.callback.activity.getString(R.string.account_info_exception, new Object[] { ((ServerErrorException)this.exception).customMessage });
        return params;
    }

    @Override
    public final void onConfirm()
    {
        dismiss();
    }
}
