/*
 * Single-button dialog raised by BankHomeLoader when the account info reply has a code other than
 * 2000; the text is chosen from the code, and the button only dismisses the dialog.
 */
package com.fenneza.traffic.surface;

import android.content.Context;

import com.fenneza.fm.dao.payload.MessageDetail;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialog2;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogParams;

/**
 * Shows the result code of a rejected account info request.
 */
final class BankHomeResultErrorDialog extends ConfirmDialog2 {
    private final MessageDetail response;

    final BankHomeLoader loader;

    BankHomeResultErrorDialog(final BankHomeLoader pLoader, Context context, MessageDetail pResponse) {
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

        // Code 8004 selects the account_info_disabled string and any other code selects
        // account_info_error. Both receive the code as their format argument, so a reply of 8004
        // formats account_info_disabled with 8004.
        if (response.code == 8004) {
            params.content = loader.activity.getString(R.string.account_info_disabled, response.code);
        } else {
            params.content = loader.activity.getString(R.string.account_info_error, response.code);
        }
        return params;
    }
}
