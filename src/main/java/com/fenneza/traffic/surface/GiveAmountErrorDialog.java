/*
 * Single-button error dialog shown when the transferable-amount query returns an unexpected code.
 * createParams uses the disabled-account string for code 8004 and the generic account-error string
 * for any other code. Both strings are formatted with the code through the owning
 * GiveAmountCallback's activity, and the button only dismisses.
 */
package com.fenneza.traffic.surface;

import android.content.Context;

import com.fenneza.fm.dao.payload.StatusReport;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialog2;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogParams;

/**
 * 获取用户所能转赠的流量，返回值不对时，显示Dialog
 * 
 */
final class GiveAmountErrorDialog extends ConfirmDialog2 {

	@Override
	public void onConfirm() {
		dismiss();
	}

	/**
	 * 设置Dialog参数
	 * 
	 * @return Dialog参数设置
	 */
	@Override
	public ConfirmDialogParams createParams() {
		ConfirmDialogParams pt = new ConfirmDialogParams(this);

		pt.title = "错误";
		pt.buttonText = "确定";
		if (response.code == 8004) {
			pt.content = owner.activity.getString(
					R.string.account_info_disabled, response.code);
		} else {
			pt.content = owner.activity.getString(
					R.string.account_info_exception, response.code);
		}
		return pt;
	}

	/**
	 * 构造函数
	 * 
	 * @param ctx
	 *            上下文
	 */
	GiveAmountErrorDialog(GiveAmountCallback mcp, Context ctx,
			StatusReport statusReport) {
		super(ctx);
		owner = mcp;
		response = statusReport;
	}

	/**
	 * 传入获取用户所能转赠的流量的服务器返回值
	 */
	private final StatusReport response;

	/**
	 * 主要上下文内容的获取
	 */
	final GiveAmountCallback owner;
}
