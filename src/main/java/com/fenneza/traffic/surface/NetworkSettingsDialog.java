/*
 * Two-button dialog with a title and message supplied by the caller, shown when the
 * transferable-amount query fails on the network. It reaches BankGiveActivity through the owning
 * GiveAmountCallback. Cancel dismisses and finishes that activity. Confirm opens system settings
 * and leaves the activity running.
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
 * 根据网络选择去设置网络
 * 
 */
final class NetworkSettingsDialog extends ConfirmDialog {

	/**
	 * 取消按钮
	 */
	@Override
	public void onCancel(ConfirmDialog dialog) {
		dialog.dismiss();
		// Cancel closes the whole BankGiveActivity, not only the dialog.
		owner.activity.finish();
	}

	/**
	 * 确认按钮，打开系统设置
	 * 
	 * @param dialog传入返回弹出Dialog
	 */
	@Override
	public void onConfirm(ConfirmDialog dialog) {
		dialog.dismiss();
		// Uses the same fallback chain as the transfer network dialog: first the generic settings
		// action, then an explicit settings component started for result with request code 0, then
		// a toast. Unlike cancel, this path leaves the activity open.
		try {
			Intent intent = new Intent(Settings.ACTION_SETTINGS);
			owner.activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				Intent intent = new Intent("/");
				ComponentName cm = new ComponentName(
						"com.android.settings",
						"com.android.settings.Settings");
				intent.setComponent(cm);
				intent.setAction(Intent.ACTION_VIEW);
				owner.activity.startActivityForResult(intent, 0);
			} catch (Exception e1) {
				ToastUtil.showToast("请自行打开设置，连接网络！");
			}
		}
	}

	/**
	 * 返回Dialog的内容
	 * 
	 * @return Dialog的内容
	 */
	@Override
	public ConfirmDialogInfo getInfo() {
		ConfirmDialogInfo ci = new ConfirmDialogInfo(this);
		ci.title = title;
		ci.cancelText = "取消";
		ci.okText = "去设置";
		ci.message = message;
		return ci;
	}

	/**
	 * 不使用自定义内容视图
	 */
	@Override
	public View createContentView() {
		return null;
	}

	/**
	 * 构造函数
	 * 
	 * @param ctx
	 *            上下文
	 */
	NetworkSettingsDialog(GiveAmountCallback context, Context ctx,
			String title, String message) {
		super(ctx);
		owner = context;
		this.title = title;
		this.message = message;
	}

	/**
	 * 该对话框的title
	 */
	private final String title;

	/**
	 * 该对话框的message
	 */
	private final String message;

	/**
	 * 主要上下文内容的获取
	 */
	final GiveAmountCallback owner;
}
