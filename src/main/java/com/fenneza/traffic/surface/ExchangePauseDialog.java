/*
 * Dialog that asks whether to end a running traffic exchange. Confirming stops the activity's
 * exchange controller and its video player; cancelling only closes the dialog.
 */
package com.fenneza.traffic.surface;

import android.content.Context;
import android.view.View;

import com.fenneza.traffic.surface.view.dialog.ConfirmDialog;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogInfo;

final class ExchangePauseDialog extends ConfirmDialog {

	final ActiveExchangeVideoProcessActivity activity;

	ExchangePauseDialog(ActiveExchangeVideoProcessActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public View createContentView() {
		return null;
	}

	@Override
	public ConfirmDialogInfo getInfo() {
		ConfirmDialogInfo info = new ConfirmDialogInfo(this);
		info.title = "兑换暂停";
		info.cancelText = "取消";
		info.okText = "确定";
		info.message = "主人，流量兑换机正在紧张兑换中，需要结束兑换吗？";
		return info;
	}

	@Override
	public void onCancel(ConfirmDialog dialog) {
		// Declining leaves the exchange and video playback running.
		ExchangePauseDialog.this.dismiss();
	}

	@Override
	public void onConfirm(ConfirmDialog dialog) {
		// 结束兑换
		if (activity.exchangeController != null) {
			// The null check covers a confirm made before the activity has an exchange controller;
			// the video is stopped only in that branch, and the dialog is dismissed in both cases.
			activity.exchangeController.stop();
			activity.videoView.stopPlay();
		}
		dismiss();
	}
}
