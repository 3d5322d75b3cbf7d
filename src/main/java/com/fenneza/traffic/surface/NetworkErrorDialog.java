/*
 * Dialog shown when the exchange request fails. Confirming tries to open the system settings
 * screen and falls back to the settings component, then to a toast. Cancelling closes the whole
 * exchange screen. The activity is reached through the failed ExchangeRequestTask.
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

final class NetworkErrorDialog extends ConfirmDialog {

	final ExchangeRequestTask task;

	NetworkErrorDialog(ExchangeRequestTask task, Context context) {
		super(context);
		this.task = task;
	}

	@Override
	public View createContentView() {
		return null;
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
	public void onConfirm(ConfirmDialog dialog) {
		try {
			// First attempt: the generic settings action.
			Intent mIntent = new Intent(Settings.ACTION_SETTINGS);
			task.activity.startActivity(mIntent);
		} catch(Exception ex) {
			ex.printStackTrace();
			// 无法直接打开系统设置时，改用设置组件
			try {
				// Fallback when the settings action cannot be started: name the system settings
				// component directly and start it for a result with request code 0.
				Intent mIntent = new Intent("/");
				ComponentName cm = new ComponentName("com.android.settings",
						"com.android.settings.Settings");
				mIntent.setComponent(cm);
				mIntent.setAction(Intent.ACTION_VIEW);
				task.activity.startActivityForResult(mIntent, 0);
			} catch(Exception e) {
				// Both launches failed, so the user is asked to open settings and connect to the
				// network themselves.
				ToastUtil.showToast("请自行打开设置，连接网络！");
			}
		}
	}

	@Override
	public void onCancel(ConfirmDialog dialog) {
		// Cancelling finishes the exchange activity rather than only closing the dialog.
		task.activity.finish();
	}

}
