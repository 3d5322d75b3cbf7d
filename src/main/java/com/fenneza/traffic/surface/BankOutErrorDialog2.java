/*
 * Builds the one-button error dialog that BankOutRequestTask shows when a bank-out reply carries a
 * code other than 2000 or 8024. createParams picks the message from the error code, and onConfirm
 * only closes the dialog.
 */
package com.fenneza.traffic.surface;

import android.content.Context;

import com.fenneza.traffic.surface.view.dialog.ConfirmDialog2;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogParams;

final class BankOutErrorDialog2 extends ConfirmDialog2
{

	private final int errorCode;
	final BankOutRequestTask task;

	BankOutErrorDialog2(BankOutRequestTask task, Context context, int errorCode)
	{
		super(context);
		this.task = task;
		this.errorCode = errorCode;
	}

	@Override
	public void onConfirm()
	{
		dismiss();
	}

	@Override
	public ConfirmDialogParams createParams()
	{
		ConfirmDialogParams params = new ConfirmDialogParams(this);
		params.title = "错误";
		params.buttonText = "确定";

		// Each resource string receives the code as its format argument, so the number appears in
		// the message. Codes 8011 and 8019 share an inline format string instead, and any code not
		// listed falls to the bank_out_failed text.
		if (errorCode == 8004)
		{
			params.content = task.bankOutActivity.activity.getString(R.string.account_info_disabled, errorCode);
		}
		else if (errorCode == 8014)
		{
			params.content = task.bankOutActivity.activity.getString(R.string.bank_balance_not_enough, errorCode);
		}
		else if (errorCode == 8011 || errorCode == 8019)
		{
			params.content = String.format("您的提取已达上限，提取失败(%1$s)", errorCode);
		}
		else if (errorCode == 8018)
		{
			params.content = task.bankOutActivity.activity.getString(R.string.bank_oper_no_mobile, errorCode);
		}
		else if (errorCode == 8027)
		{
			params.content = task.bankOutActivity.activity.getString(R.string.bank_out_not_support, errorCode);
		}
		else
		{
			params.content = task.bankOutActivity.activity.getString(R.string.bank_out_failed, errorCode);
		}

		return params;
	}

}
