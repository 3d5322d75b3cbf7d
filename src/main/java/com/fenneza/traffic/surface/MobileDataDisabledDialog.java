/*
 * Two-button dialog used by RechargeCallback when mobile data is off. Both buttons re-enable the
 * activity's content view and dismiss the dialog. Confirm then tries to open the system settings
 * through the standard action, then through the settings component, and finally shows a toast.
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

/**
 * Tells that mobile data is off and offers to open the system settings.
 */
final class MobileDataDisabledDialog extends ConfirmDialog {

    final RechargeCallback loader;

    MobileDataDisabledDialog(final RechargeCallback pLoader, Context context) {
        super(context);
        loader = pLoader;
    }

    @Override
    public ConfirmDialogInfo getInfo() {
        ConfirmDialogInfo info = new ConfirmDialogInfo(this);
        info.title = "数据网络断开";
        info.cancelText = "取消";
        info.okText = "去设置";
        info.message = "主人，移动网络断开了，无法进行充值，请检查网络设置";
        return info;
    }

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    public void onCancel(ConfirmDialog cd) {
        // Re-enabling the view on both buttons means the screen takes input again whichever button
        // is pressed.
        loader.activity.contentView.setEnabled(true);
        cd.dismiss();
    }

    @Override
    public void onConfirm(ConfirmDialog cd) {
        // Enabling and dismissing come before the launch, so they happen even if no settings
        // screen can be opened.
        loader.activity.contentView.setEnabled(true);
        cd.dismiss();
        try {
            // If the standard settings action fails, the explicit settings component is tried with
            // startActivityForResult and request code 0; if that fails too, a toast is shown.
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            loader.activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();

            try {
                Intent intent = new Intent("/");
                ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.Settings");
                intent.setComponent(cn);
                intent.setAction(Intent.ACTION_VIEW);
                loader.activity.startActivityForResult(intent, 0);
            } catch (Exception e2) {
                ToastUtil.showToast("请自行打开设置，连接网络！");
            }
        }
    }


}
