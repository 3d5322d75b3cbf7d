/*
 * Asks whether to end an exchange that is still running. Cancel only dismisses the dialog. Confirm
 * asks the process activity to release the exchange and then dismisses.
 */
package com.fenneza.traffic.surface;

import android.content.Context;
import android.view.View;

import com.fenneza.traffic.surface.view.dialog.ConfirmDialog;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogInfo;

final class ExchangePauseDialog2 extends ConfirmDialog
{
    final ActiveExchangeProcessActivity activity;

    ExchangePauseDialog2(ActiveExchangeProcessActivity activity, Context context)
    {
        super(context);
        this.activity = activity;
    }

    @Override
    public final View createContentView()
    {
        return null;
    }

    @Override
    public final ConfirmDialogInfo getInfo()
    {
        ConfirmDialogInfo info = new ConfirmDialogInfo(this);
        info.title = "兑换暂停";
        info.cancelText = "取消";
        info.okText = "确定";
        info.message = "主人，流量兑换机正在紧张兑换中，需要结束兑换吗？";
        return info;
    }

    @Override
    public final void onCancel(ConfirmDialog dialog)
    {
        dismiss();
    }

    @Override
    public final void onConfirm(ConfirmDialog dialog)
    {
        // The release request is made before dismissal, while the dialog is still on screen.
        this.activity.releaseExchange();
        this.dismiss();
    }
}
