/*
 * Single-button dialog that explains why a transfer was refused, chosen by the server code passed
 * in. It reaches the activity through owner.owner, that is, the TransferRequestCallback and then
 * its TransferConfirmDialog, to load string resources formatted with the code.
 */
package com.fenneza.traffic.surface;

import android.content.Context;

import com.fenneza.traffic.surface.view.dialog.ConfirmDialog2;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogParams;

/**
 * 转赠失败时要显示Dialog
 * 
 */
final class TransferFailureDialog extends ConfirmDialog2 {

	/**
	 * 确认按钮控制
	 */
	@Override
	public void onConfirm() {
		dismiss();
	}

	/**
	 * 创建Dialog时首先加载该方法
	 * 
	 * @return Dialog的设置
	 */
	@Override
	public ConfirmDialogParams createParams() {
		ConfirmDialogParams pt = new ConfirmDialogParams(this);

		pt.title = "错误";
		pt.buttonText = "确定";
		// 8004 uses the disabled-account string and 8014 the balance string. 8011 and 8019 share a
		// fixed limit text, 8018 and 8026 each use their own resource, and any other code uses the
		// generic failure string.
		if (code == 8004) {
			pt.content = owner.owner.activity.getString(
					R.string.account_info_disabled, code);
		} else if (code == 8014) {
			pt.content = owner.owner.activity.getString(
					R.string.bank_balance_not_enough, code);
		} else if (code == 8011
				|| code == 8019) {
			// %1$s formats the int code as its decimal text, so code 8019 ends the message with
			// (8019).
			pt.content = String.format("您的转赠已达上限，转赠失败(%1$s)", code);
		} else if (code == 8018) {
			pt.content = owner.owner.activity.getString(
					R.string.bank_oper_no_mobile, code);
		} else if (code == 8026) {
			pt.content = owner.owner.activity.getString(
					R.string.bank_oper_no_self, code);
		} else {
			pt.content = owner.owner.activity.getString(
					R.string.bank_given_failed, code);
		}
		return pt;
	}

	/**
	 * 构造函数
	 * 
	 * @param ctx
	 *            上下文
	 */
	TransferFailureDialog(TransferRequestCallback mcp, Context ctx, int codes) {
		super(ctx);
		owner = mcp;
		code = codes;
	}

	/**
	 * 错误码
	 */
	private final int code;

	/**
	 * 主要上下文内容的获取
	 */
	final TransferRequestCallback owner;
}
