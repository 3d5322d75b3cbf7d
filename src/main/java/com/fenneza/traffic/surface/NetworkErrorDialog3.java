/*
 * Shows a confirm dialog when AccountLoadTask hits a network error. Cancelling finishes the task's
 * activity. Confirming tries to open the system settings screen; if that fails, it targets the
 * settings component by name, and if that also fails it shows a toast.
 */
package com.fenneza.traffic.surface;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenneza.traffic.surface.common.ToastUtil;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialog;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogInfo;

/**
 * 
 * 网络异常对话框，点击去设置，打开系统设置
 *
 */
final class NetworkErrorDialog3 extends ConfirmDialog {
	/**
	 * The owning task; its activity field supplies the Activity that is finished on cancel and
	 * that starts the settings intents.
	 */
	final AccountLoadTask activity;

	NetworkErrorDialog3(AccountLoadTask task,Context context) {
		super(context);
		activity = task;
	}

	@Override
	public void onCancel(ConfirmDialog dialog) {
		activity.activity.finish();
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
		// 不使用内容视图
		return null;
	}

	@Override
    public void onConfirm( ConfirmDialog dialog ) {
		//设置
		try {
            Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
            activity.activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // The second attempt names the settings component explicitly and uses
            // startActivityForResult with request code 0. Any failure here ends in a toast asking
            // the user to open settings themselves.
            try {
            	Intent intent = new Intent("/");
                ComponentName comp = new ComponentName("com.android.settings","com.android.settings.Settings");
                intent.setComponent(comp);
                intent.setAction(Intent.ACTION_VIEW);
                activity.activity.startActivityForResult(intent, 0);
            } catch (Exception e2) {
            	ToastUtil.showToast("请自行打开设置，连接网络！");
            }
        }
	}
}
