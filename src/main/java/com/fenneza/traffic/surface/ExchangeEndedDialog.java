/*
 * Confirm dialog reporting that the traffic exchange has finished, with a caller-supplied message.
 * Cancel only closes it. Confirm closes it, opens AccountActivity and finishes the process
 * activity, so back navigation does not return to the finished exchange.
 */
package com.fenneza.traffic.surface;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenneza.traffic.surface.view.dialog.ConfirmDialog;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogInfo;

final class ExchangeEndedDialog extends ConfirmDialog
{
    final ActiveExchangeProcessActivity activity;
    private final String message;

    ExchangeEndedDialog(ActiveExchangeProcessActivity activity, Context context, String message)
    {
        super(context);
        this.activity = activity;
        this.message = message;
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
        info.title = "流量兑换结束";
        info.cancelText = "知道了";
        info.okText = "去查看";
        info.message = this.message;
        return info;
    }

    @Override
    public final void onCancel(ConfirmDialog dialog)
    {
        cancel();
    }

    @Override
    public final void onConfirm(ConfirmDialog dialog)
    {
        Intent intent = new Intent(this.activity, AccountActivity.class);
        // The dialog is cancelled before the new activity starts and the host finishes, so it is
        // not left showing on a finishing activity.
        cancel();
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
