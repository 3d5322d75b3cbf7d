/*
 * Single-button error dialog shown when loading the gift limits returns a code other than 2000.
 * createParams uses the disabled-account string for 8004 and the generic account-error string
 * otherwise. Each string is formatted with the code through the owning RechargeInfoCallback's
 * activity, and confirm only dismisses.
 */
package com.fenneza.traffic.surface;

import android.content.Context;

import com.fenneza.fm.dao.payload.StatusReport;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialog2;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogParams;

/**
 * 该类用于获取赠送配置失败时显示Dialog
 */
final class RechargeInfoErrorDialog extends ConfirmDialog2 {

	@Override
	public void onConfirm() {
		dismiss();
	}

	/**
	 * 返回dialog的参数设置
	 * 
	 * @return dialog的设置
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
	RechargeInfoErrorDialog(RechargeInfoCallback mcp, Context ctx,
			StatusReport statusReport) {
		super(ctx);
		owner = mcp;
		response = statusReport;
	}

	/**
	 * 传入Dialog需要服务器返回的值
	 */
	private final StatusReport response;

	/**
	 * 主要上下文内容的获取
	 */
	final RechargeInfoCallback owner;
}
