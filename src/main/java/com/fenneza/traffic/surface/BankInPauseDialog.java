/*
 * Asks whether to stop a deposit that is in progress. Confirming calls stopExchange on
 * BankInProcessActivity and then dismisses the dialog. Cancelling only dismisses it, so the
 * deposit keeps running.
 */
package com.fenneza.traffic.surface;

import android.content.Context;
import android.view.View;

import com.fenneza.traffic.surface.view.dialog.ConfirmDialog;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogInfo;

final class BankInPauseDialog extends ConfirmDialog {
    final BankInProcessActivity activity;


    BankInPauseDialog(BankInProcessActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }


    @Override
    public ConfirmDialogInfo getInfo() {
        ConfirmDialogInfo info = new ConfirmDialogInfo(this);
        info.title = "存入暂停";
        info.cancelText = "取消";
        info.okText = "确定";
        info.message = "主人，流量存入正在紧张进行中，需要停止存入吗？";
        return info;
    }


    @Override
    public void onConfirm(ConfirmDialog dialog) {
        this.activity.stopExchange();
        dismiss();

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
