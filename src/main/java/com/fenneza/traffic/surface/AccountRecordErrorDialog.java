/*
 * Single-button dialog raised by AccountRecordLoader when a records reply carries a code it does
 * not accept; the text is built from the reply's code and the button only dismisses the dialog.
 */
package com.fenneza.traffic.surface;

import android.content.Context;

import com.fenneza.fm.dao.payload.ListResponse;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialog2;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogParams;

/**
 * Shows the result code of a rejected account records request.
 */
final class AccountRecordErrorDialog extends ConfirmDialog2 {
    private final ListResponse response;

    final AccountRecordLoader loader;

    AccountRecordErrorDialog(final AccountRecordLoader pLoader, Context context, ListResponse pResponse) {
        super(context);
        loader = pLoader;
        response = pResponse;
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

        // The activity is reached through the loader, so the loader must already hold its
        // activity. The response must be non-null here, since its code is read when the params are
        // built.
        params.content = loader.activity.getString(R.string.account_info_error, response.code);

        return params;
    }

}
