/*
 * Two-button dialog shown when a traffic deposit ends, reporting the amount moved and offering to
 * open the bank home screen. Confirming replaces BankInProcessActivity with
 * TrafficBankHomeActivity. Cancelling only closes the dialog and leaves the activity open.
 */
package com.fenneza.traffic.surface;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenneza.traffic.surface.view.dialog.ConfirmDialog;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogInfo;

final class BankInFinishDialog extends ConfirmDialog {
    final BankInProcessActivity activity;
    private final int bytes;


    BankInFinishDialog(BankInProcessActivity activity, Context context, int bytes) {
        super(context);
        this.activity = activity;
        this.bytes = bytes;
    }


    @Override
    public ConfirmDialogInfo getInfo() {
        ConfirmDialogInfo info = new ConfirmDialogInfo(this);
        info.title = "流量存入结束";
        info.cancelText = "知道了";
        info.okText = "去查看";
        // The value is divided twice by 1024 as floats before formatting, so 3145728 becomes 3.0.
        info.message = activity.getResources().getString(
                R.string.nonetwork_in_tips, bytes / 1024f / 1024f);
        return info;
    }


    @Override
    public void onConfirm(ConfirmDialog dialog) {
        this.dismiss();
        Intent intent = new Intent(this.activity, TrafficBankHomeActivity.class);
        activity.startActivity(intent);
        // Finishing removes the process screen from the back stack, so pressing back does not
        // return to the completed deposit.
        activity.finish();
    }


    @Override
    public View createContentView() {
        return null;
    }


    @Override
    public void onCancel(ConfirmDialog dialog) {
        dismiss();
    }
}
