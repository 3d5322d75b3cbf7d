/*
 * Single-button dialog for RechargeCallback that picks its error text from a recharge result code
 * passed in at construction; confirm only dismisses it.
 */
package com.fenneza.traffic.surface;

import android.content.Context;

import com.fenneza.traffic.surface.view.dialog.ConfirmDialog2;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogParams;

/**
 * Explains a failed recharge by its result code.
 */
final class RechargeFailedDialog extends ConfirmDialog2 {

    final RechargeCallback loader;
    private final int code;

    RechargeFailedDialog(final RechargeCallback pLoader, Context context, int pCode) {
        super(context);
        loader = pLoader;
        code = pCode;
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

        // Code 8014 maps to account_recharge_failed_balance_not_enough, 8004 to
        // account_info_disabled, and every other code to account_recharge_failed_common. Each
        // string gets the code as its format argument, so 8014 formats the first string with 8014.
        if (code == 8014) {
            params.content = loader.activity.getString(R.string.account_recharge_failed_balance_not_enough, code);
        } else if (code == 8004) {
            params.content = loader.activity.getString(R.string.account_info_disabled, code);
        } else {
            params.content = loader.activity.getString(R.string.account_recharge_failed_common, code);
        }

        return params;
    }


}
