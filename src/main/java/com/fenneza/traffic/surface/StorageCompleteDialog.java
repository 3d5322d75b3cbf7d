/*
 * Dialog shown when a deposit ends, with the message supplied by the caller. Confirm opens
 * TrafficBankHomeActivity with is_need_refresh true and finishes the progress activity, and cancel
 * only closes the dialog.
 */
package com.fenneza.traffic.surface;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenneza.traffic.surface.view.dialog.ConfirmDialog;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogInfo;

final class StorageCompleteDialog extends ConfirmDialog
{

	private final String message;
	final BankinVideoProgressActivity activity;

	StorageCompleteDialog(BankinVideoProgressActivity activity, 
				Context context, String message)
	{
		super(context);
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void onConfirm(ConfirmDialog dialog)
	{
		Intent intent = new Intent(activity, TrafficBankHomeActivity.class);
		intent.putExtra("is_need_refresh", true);
		// The dialog is cancelled before the next screen starts and the activity finishes, so it
		// is closed while its host window still exists.
		cancel();
		activity.startActivity(intent);
		activity.finish();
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
		info.title = "流量存入结束";
		info.cancelText = "知道了";
		info.okText = "去查看";
		info.message = this.message;
		return info;
	}

	@Override
	public View createContentView()
	{
		return null;
	}

}
