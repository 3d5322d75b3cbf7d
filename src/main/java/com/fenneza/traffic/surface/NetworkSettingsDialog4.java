/*
 * Two-button dialog with a caller-given title and message, used by ActiveExchangeCallback for
 * network and unavailable-exchange errors. Cancel dismisses it and finishes the exchange activity.
 * Confirm dismisses it and tries to open system settings, first through the standard settings
 * action and then by naming the settings component directly. If both fail, it shows a toast asking
 * the user to open settings themselves.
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

final class NetworkSettingsDialog4 extends ConfirmDialog
{
    final ActiveExchangeCallback callback;
    private final String title;
    private final String message;

    NetworkSettingsDialog4(ActiveExchangeCallback callback, Context context, String title, String message)
    {
        super(context);
        this.callback = callback;
        this.title = title;
        this.message = message;
    }

    @Override
    public final View createContentView()
    {
        return (null);
    }

    @Override
    public final ConfirmDialogInfo getInfo()
    {
        ConfirmDialogInfo info = new ConfirmDialogInfo(this);
        info.title = title;
        info.cancelText = "取消";
        info.okText = "去设置";
        info.message = message;
        return info;
    }

    @Override
    public final void onCancel(ConfirmDialog dialog)
    {
        dialog.dismiss();
        callback.activity.finish();
    }

    @Override
    public final void onConfirm(ConfirmDialog dialog)
    {
        dialog.dismiss();
        try
        {
            // startActivity throws when no activity handles the action, and that exception sends
            // control to the fallback.
            Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
            callback.activity.startActivity(settingsIntent);
            return;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // fall back to launching the settings component directly
            try
            {
                Intent fallbackIntent = new Intent("/");
                fallbackIntent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings"));
                fallbackIntent.setAction(Intent.ACTION_VIEW);
                callback.activity.startActivityForResult(fallbackIntent, 0);
                return;
            }
            catch (Exception fallbackError)
            {
                // Reached only after both launch attempts have thrown.
                ToastUtil.showToast("请自行打开设置，连接网络！");
                return;
            }
        }
    }
}
