/*
 * One-button error dialog for a withdrawal status reply with a code other than 2000. Its strings
 * are read through BankOutTaskCallback's activity, and confirming only dismisses it.
 */
package com.fenneza.traffic.surface;

import android.content.Context;

import com.fenneza.fm.dao.payload.StatusReport;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialog2;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogParams;

final class BankOutErrorDialog extends ConfirmDialog2 {
    private final StatusReport response;
    final BankOutTaskCallback callback;


    BankOutErrorDialog(BankOutTaskCallback callback, Context context, StatusReport response) {
        super(context);
        this.callback = callback;
        this.response = response;
    }


    @Override
    public ConfirmDialogParams createParams() {
        ConfirmDialogParams params = new ConfirmDialogParams(this);
        params.title = "错误";
        params.buttonText = "确定";
        // 8004 selects account_info_disabled, 8027 selects bank_out_not_support, and every other
        // code selects account_info_exception. Each string is formatted with the code itself.
        if (this.response.code == 8004) {
            params.content = this.callback.activity.
                    getString(R.string.account_info_disabled, this.response.code);
        } else if(this.response.code == 8027){
            params.content = this.callback.activity.
                    getString(R.string.bank_out_not_support, this.response.code);
        } else {
            params.content = this.callback.activity.
                    getString(R.string.account_info_exception, this.response.code);
        }
        return params;
    }


    @Override
    public void onConfirm() {
        dismiss();
    }
}
