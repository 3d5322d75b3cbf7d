/*
 * Asks the user to confirm a withdrawal amount, in M, before starting BankOutRequestTask. The
 * activity's confirm button is disabled once the task starts, and cancelling re-enables it.
 */
package com.fenneza.traffic.surface;

import android.content.Context;
import android.view.View;

import com.fenneza.traffic.surface.view.dialog.ConfirmDialog;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogInfo;

final class BankOutConfirmDialog extends ConfirmDialog {
    final BankOutActivity activity;
    private final int amount;


    BankOutConfirmDialog(BankOutActivity activity, Context context, int amount) {
        super(context);
        this.activity = activity;
        this.amount = amount;
    }


    @Override
    public ConfirmDialogInfo getInfo() {
        ConfirmDialogInfo info = new ConfirmDialogInfo(this);
        info.title = "信息确认";
        info.cancelText = "重选";
        info.okText = "确认";
        info.message = "本次提取流量" + this.amount + "M.";
        return info;
    }


    @Override
    public void onConfirm(ConfirmDialog dialog) {
        // Disabling the button before execute stops a second tap from launching another request.
        // Only the cancel path re-enables it here.
        activity.confirmButton.setEnabled(false);
        BankOutRequestTask task = new BankOutRequestTask(this, this.amount);
        task.execute();
        dialog.dismiss();

    }


    @Override
    public View createContentView() {
        return null;
    }


    @Override
    public void onCancel(ConfirmDialog dialog) {
        dialog.dismiss();
        activity.confirmButton.setEnabled(true);
    }
}
