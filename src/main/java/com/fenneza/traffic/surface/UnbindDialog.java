/*
 * Warning dialog for a RegisterActivity. The ok button only closes the dialog, so the user stays
 * on the screen. The cancel button stops the code countdown, closes the dialog and finishes the
 * activity.
 */
package com.fenneza.traffic.surface;

import android.content.Context;
import android.view.View;

import com.fenneza.traffic.surface.view.dialog.ConfirmDialog;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogInfo;

final class UnbindDialog extends ConfirmDialog {
    final RegisterActivity activity;

    UnbindDialog(final RegisterActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final ConfirmDialogInfo getInfo() {
        ConfirmDialogInfo info = new ConfirmDialogInfo(this);
        info.title = "提醒";
        info.cancelText = "知道了";
        info.okText = "绑定";
        info.message = "取消绑定手机号码将无法获取M币！";
        return info;
    }

    @Override
    public final void onConfirm(ConfirmDialog dialog) {
        this.dismiss();
    }

    @Override
    public final View createContentView() {
        return null;
    }

    @Override
    public final void onCancel(ConfirmDialog dialog) {
        // The timer is null-checked because it may not have been created when this dialog is
        // shown.
        if (this.activity.codeTimer != null) {
            this.activity.codeTimer.cancel();
        }

        this.dismiss();
        this.activity.finish();
    }
}
