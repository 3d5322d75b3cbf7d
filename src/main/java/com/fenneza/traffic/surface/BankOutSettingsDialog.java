/*
 * Offers to open the system settings after the withdrawal status request reports an error.
 * Cancelling dismisses the dialog and finishes BankOutActivity. Confirming tries two settings
 * intents in turn and falls back to a toast if both fail.
 */
package com.fenneza.traffic.surface;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.fenneza.traffic.surface.common.ToastUtil;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialog;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogInfo;

final class BankOutSettingsDialog extends ConfirmDialog {
    final BankOutTaskCallback callback;
    private final String title;
    private final String message;


    BankOutSettingsDialog(BankOutTaskCallback callback, Context context, String title, String message) {
        super(context);
        this.callback = callback;
        this.title = title;
        this.message = message;
    }


    @Override
    public ConfirmDialogInfo getInfo() {
        ConfirmDialogInfo info = new ConfirmDialogInfo(this);
        info.title = this.title;
        info.cancelText = "取消";
        info.okText = "去设置";
        info.message = this.message;
        return info;
    }


    @Override
    public void onCancel(ConfirmDialog dialog) {
        dialog.dismiss();
        this.callback.activity.finish();

    }


    /**
     * 去设置回调方法
     */
    @Override
    public void onConfirm(ConfirmDialog dialog) {
        // Dismissing first means the dialog is gone whichever branch below runs.
        dialog.dismiss();
        //打开系统设置界面
        try {
            // The generic settings action is tried first. If startActivity throws, for example
            // because no activity handles the action, the explicit system Settings component is
            // tried next.
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            this.callback.activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // 部分手机会失败，需要手动跳转网络设置页面
                Intent intent = new Intent("/");
                ComponentName cm = new ComponentName("com.android.settings",
                        "com.android.settings.Settings");
                // setAction replaces the "/" action passed to the constructor, so the launched
                // intent is ACTION_VIEW aimed at the com.android.settings Settings component.
                intent.setComponent(cm);
                intent.setAction(Intent.ACTION_VIEW);
                this.callback.activity.startActivityForResult(intent, 0);
            } catch (Exception ee) {
                // Reached only when both launches throw; it asks the user to open settings
                // themselves.
                ToastUtil.showToast("请自行打开设置，连接网络！");
            }
        }
    }


    @Override
    public View createContentView() {
        return null;
    }


}
