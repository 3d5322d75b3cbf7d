/*
 * Dialog telling the user the deposit is still running. Its confirm button closes the dialog and
 * finishes the progress activity, while cancel only closes the dialog.
 */
package com.fenneza.traffic.surface;

import android.content.Context;
import android.view.View;

import com.fenneza.traffic.surface.view.dialog.ConfirmDialog;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogInfo;

final class StorageInProgressDialog extends ConfirmDialog
{

	final BankinVideoProgressActivity activity;

	StorageInProgressDialog(BankinVideoProgressActivity activity, Context context)
	{
		super(context);
		this.activity = activity;
	}

	@Override
	public void onConfirm(ConfirmDialog dialog)
	{
		// The dialog is closed before the activity finishes, so it is gone before its host window
		// goes away.
		cancel();
		activity.finish();
	}

	@Override
	public View createContentView()
	{
		return null;
	}

	@Override
	public void onCancel(ConfirmDialog dialog)
	{
		cancel();
	}

	@Override
	public ConfirmDialogInfo getInfo()
	{
		ConfirmDialogInfo info = new ConfirmDialogInfo(this);
		info.title = "流量正在存入";
		info.cancelText = "取消";
		info.okText = "知道了";
		info.message = "点击返回存入过程仍会继续";
		return info;
	}

}
