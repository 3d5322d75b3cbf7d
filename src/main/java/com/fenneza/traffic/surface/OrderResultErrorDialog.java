/*
 * Single-button dialog raised by OrderLoader when a bank operation reply has a code other than
 * 2000 or 8016; the text is chosen by the code, and confirm only dismisses.
 */
package com.fenneza.traffic.surface;

import android.content.Context;

import com.fenneza.fm.dao.payload.BaseResponse;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialog2;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogParams;

/**
 * Shows the result code of a rejected bank operation.
 */
final class OrderResultErrorDialog extends ConfirmDialog2 {
    private final BaseResponse response;

    final OrderLoader loader;

    OrderResultErrorDialog(final OrderLoader pLoader, Context context, BaseResponse pResponse) {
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

        // Code 8004 picks account_info_disabled and every other code picks account_info_error,
        // each formatted with the code itself. For example, code 9000 yields account_info_error
        // formatted with 9000.
        if (response.code == 8004) {
            params.content = loader.activity.getString(R.string.account_info_disabled, response.code);
        } else {
            params.content = loader.activity.getString(R.string.account_info_error, response.code);
        }
        return params;
    }
}
