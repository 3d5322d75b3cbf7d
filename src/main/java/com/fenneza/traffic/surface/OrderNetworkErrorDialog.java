/*
 * Two-button dialog raised by OrderLoader for errors other than 2024 and 8028; it offers no way to
 * settings, and either button finishes the activity.
 */
package com.fenneza.traffic.surface;

import android.content.Context;
import android.view.View;

import com.fenneza.traffic.surface.view.dialog.ConfirmDialog;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogInfo;

/**
 * Network error dialog of a bank operation; both buttons close the screen.
 */
final class OrderNetworkErrorDialog extends ConfirmDialog {
    final OrderLoader loader;

    OrderNetworkErrorDialog(final OrderLoader pLoader, Context context) {
        super(context);
        loader = pLoader;
    }

    @Override
    public ConfirmDialogInfo getInfo() {
        ConfirmDialogInfo info = new ConfirmDialogInfo(this);
        info.title = "网络异常";
        info.cancelText = "取消";
        info.okText = "退出";
        info.message = "主人，网络出现异常，请检查网络设置";
        return info;
    }

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    public void onCancel(ConfirmDialog cd) {
        // The button labels differ, but cancel and confirm both finish the activity the loader
        // holds.
        loader.activity.finish();
    }

    @Override
    public void onConfirm(ConfirmDialog cd) {
        loader.activity.finish();
    }
}
