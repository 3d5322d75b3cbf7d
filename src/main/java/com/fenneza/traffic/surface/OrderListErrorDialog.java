/*
 * One-button dialog that OrderListLoadTask shows when the order list reply has a code other than
 * 2000. Its message formats that code into get_orderlist_error, and confirm only closes it.
 */
package com.fenneza.traffic.surface;

import android.content.Context;

import com.fenneza.fm.dao.payload.LogList;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialog2;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogParams;

final class OrderListErrorDialog extends ConfirmDialog2
{

	private final LogList response;
	final OrderListLoadTask task;

	OrderListErrorDialog(OrderListLoadTask task,
				Context context, LogList response)
	{
		super(context);
		this.task = task;
		this.response = response;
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
		params.title = "提示";
		params.buttonText = "确定";
		// response is expected to be non-null here, since the task creates this dialog only inside
		// its non-null check.
		String content =  task.activity.getString(R.string.get_orderlist_error,
				this.response.code);
		params.content = content;
		return params;
	}

}
