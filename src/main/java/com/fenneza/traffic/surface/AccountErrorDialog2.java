/*
 * Builds a one-button error dialog for a failed account load, choosing its message from the
 * response code and formatting that code into the text. Strings are resolved through the owning
 * AccountLoadTask's activity, so that activity must still be usable when createParams runs.
 * Confirming only dismisses the dialog.
 */
package com.fenneza.traffic.surface;

import android.content.Context;

import com.fenneza.fm.dao.payload.MessageDetail;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialog2;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogParams;

final class AccountErrorDialog2 extends ConfirmDialog2 {
    private final MessageDetail response;
    final AccountLoadTask callback;


    AccountErrorDialog2(AccountLoadTask callback, Context context, MessageDetail response) {
        super(context);
        this.callback = callback;
        this.response = response;
    }


    @Override
    public ConfirmDialogParams createParams() {
        ConfirmDialogParams params = new ConfirmDialogParams(this);
        params.title = "错误";
        params.buttonText = "确定";
        // A code of 8004 selects account_info_disabled, and any other code selects
        // account_info_error. Both strings receive the numeric code as their format argument.
        if (this.response.code == 8004) {
            params.content = this.callback.activity.
                    getString(R.string.account_info_disabled, this.response.code);
        } else {
            params.content = this.callback.activity.
                    getString(R.string.account_info_error, this.response.code);
        }
        return params;
    }


    @Override
    public void onConfirm() {
        dismiss();
    }
}
