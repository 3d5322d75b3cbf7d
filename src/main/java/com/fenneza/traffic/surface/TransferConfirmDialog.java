/*
 * Asks the user to confirm a transfer of amount M to activity.mobileNumber before it is sent.
 * Confirm disables the activity's confirm button, starts a TransferRequestCallback that keeps this
 * dialog as its owner, and then dismisses. Cancel dismisses and re-enables the button so that
 * another amount can be chosen.
 */
package com.fenneza.traffic.surface;

import android.content.Context;
import android.view.View;

import com.fenneza.traffic.surface.view.dialog.ConfirmDialog;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogInfo;

/**
 * 转账需要确认转赠对象的Dialog
 * 
 */
final class TransferConfirmDialog extends ConfirmDialog {

	/**
	 * 取消按钮，重新选择
	 * 
	 * @param dialog
	 *            传入取消的Dialog
	 */
	@Override
	public void onCancel(ConfirmDialog dialog) {
		dialog.dismiss();
		activity.confirmButton.setEnabled(true);
	}

	/**
	 * 确定按钮，发起转赠请求
	 * 
	 * @param dialog
	 *            传入返回的Dialog
	 */
	@Override
	public void onConfirm(ConfirmDialog dialog) {
		// The button is disabled before the request starts so it cannot launch a second request
		// meanwhile; TransferRequestCallback enables it again only on a network error.
		activity.confirmButton.setEnabled(false);
		TransferRequestCallback cc = new TransferRequestCallback(
				TransferConfirmDialog.this, amount);
		cc.execute();
		dialog.dismiss();
	}

	/**
	 * 返回Dialog的内容
	 * 
	 * @return Dialog中的内容
	 */
	@Override
	public ConfirmDialogInfo getInfo() {
		ConfirmDialogInfo ci = new ConfirmDialogInfo(this);
		ci.title = "信息确认";
		ci.cancelText = "重选";
		ci.okText = "确认";
		// amount is in M here, and the request multiplies it by 1024.
		ci.message = "    本 次 转 赠 流 量 " + amount + " M , 转 赠 人 手 机 号  "
				+ activity.mobileNumber;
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
	 *            上下文参数
	 * @param tempAmount
	 *            转赠金额数
	 */
	TransferConfirmDialog(BankGiveActivity ctx, Context context, int tempAmount) {
		super(context);
		activity = ctx;
		amount = tempAmount;
	}

	/**
	 * 获取上下文参数
	 */
	final BankGiveActivity activity;

	/**
	 * 转赠流量数(M)
	 */
	private final int amount;

}
