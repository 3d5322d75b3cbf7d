/*
 * Two-button dialog raised by StrategyLoader on any error. Cancel finishes the strategy screen.
 * Confirm finishes it and then tries to open the system settings through the standard action, then
 * through the settings component, and finally shows a toast.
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
 * Network error dialog of the strategy screen; both buttons close the screen.
 */
final class StrategyNetworkErrorDialog extends ConfirmDialog {
    final StrategyLoader loader;

    StrategyNetworkErrorDialog(final StrategyLoader pLoader, Context context) {
        super(context);
        loader = pLoader;
    }

    @Override
    public ConfirmDialogInfo getInfo() {
        ConfirmDialogInfo info = new ConfirmDialogInfo(this);
        info.title = "网络异常";
        info.cancelText = "取消";
        info.okText = "去设置";
        info.message = "主人，网络出现异常，请检查网络设置";
        return info;
    }

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    public void onCancel(ConfirmDialog cd) {
        loader.activity.finish();
    }

    @Override
    public void onConfirm(ConfirmDialog cd) {
        // Finishing comes first, and both settings launches still use that same activity to start.
        loader.activity.finish();
        try {
            // Any exception from the standard action moves on to the explicit settings component,
            // and a second failure leads to a toast asking the user to open settings.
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
