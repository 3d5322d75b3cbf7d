/*
 * Two-button dialog shown when the transfer request fails on the network. It reaches
 * BankGiveActivity through owner.owner, that is, the TransferRequestCallback and then its
 * TransferConfirmDialog. Both buttons re-enable the activity's confirm button so that another
 * transfer can be tried. Confirm also tries to open system settings.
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
 * 转赠请求网络失败时显示的Dialog
 */
final class NetworkDisconnectedDialog extends ConfirmDialog {

	/**
	 * 配置Dialog的参数
	 * 
	 * @return ConfirmDialogInfo Dialog的内容
	 */
	@Override
	public ConfirmDialogInfo getInfo() {
		ConfirmDialogInfo ci = new ConfirmDialogInfo(this);
		ci.title = "数据网络断开";
		ci.cancelText = "取消";
		ci.okText = "去设置";
		ci.message = "主人，移动网络断开了，无法进行转赠，请检查网络设置";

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
	 * 取消按钮控制
	 * 
	 * @param dialog
	 *            ConfirmDialog
	 */
	@Override
	public void onCancel(ConfirmDialog dialog) {
		// Cancel enables the button both before and after dismissing; either call alone would
		// leave it enabled.
		owner.owner.activity.confirmButton.setEnabled(true);
		dialog.dismiss();
		owner.owner.activity.confirmButton.setEnabled(true);
	}

	/**
	 * 确认按钮控制
	 * 
	 * @param dialog
	 *            ConfirmDialog
	 */
	@Override
	public void onConfirm(ConfirmDialog dialog) {
		owner.owner.activity.confirmButton.setEnabled(true);
		dialog.dismiss();

		// Tries the generic settings action first. If starting it throws, the code falls back to
		// an explicit component for the platform settings app, started for result with request
		// code 0. If that also throws, a toast asks the user to open settings by hand. Exceptions
		// from both attempts are caught here.
		try {
			Intent intent = new Intent(Settings.ACTION_SETTINGS);
			owner.owner.activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				Intent intent = new Intent("/");
				ComponentName cm = new ComponentName(
						"com.android.settings",
						"com.android.settings.Settings");
				intent.setComponent(cm);
				intent.setAction(Intent.ACTION_VIEW);
				owner.owner.activity.startActivityForResult(intent, 0);
			} catch (Exception e1) {
				ToastUtil.showToast("请自行打开设置，连接网络！");
			}
		}
	}

	/**
	 * 传入TransferRequestCallback上下文
	 * 
	 * @param mcp
	 *            上下文TransferRequestCallback
	 * @param ctx
	 *            上下文Context
	 */
	NetworkDisconnectedDialog(TransferRequestCallback mcp, Context ctx) {
		super(ctx);
		owner = mcp;
	}

	/**
	 * 主要上下文内容的获取
	 */
	final TransferRequestCallback owner;
}
