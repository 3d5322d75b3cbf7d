/*
 * Two-button dialog that BankOutRequestTask shows after a request failure. Both buttons re-enable
 * the bank-out confirm button and close the dialog, and confirm then tries to open the system
 * settings.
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

final class NetworkSettingsDialog3 extends ConfirmDialog
{

	final BankOutRequestTask task;

	NetworkSettingsDialog3(BankOutRequestTask task, Context context)
	{
		super(context);
		this.task = task;
	}

	@Override
	public void onConfirm(ConfirmDialog dialog)
	{
		// The button is re-enabled and the dialog dismissed before any launch is tried, so both
		// happen even if every launch attempt below throws.
		task.bankOutActivity.activity.confirmButton.setEnabled(true);
		dialog.dismiss();

		try
		{
			// Falls back from the settings action to an explicit com.android.settings component,
			// and finally to a toast asking the user to open settings themselves.
			Intent intent = new Intent(Settings.ACTION_SETTINGS);
			task.bankOutActivity.activity.startActivity(intent);
		}
		catch (Exception e)
		{

			e.printStackTrace();
			try
			{
				Intent intent = new Intent("/");
				ComponentName cm = new ComponentName("com.android.settings",
						"com.android.settings.Settings");
				intent.setComponent(cm);
				intent.setAction(Intent.ACTION_VIEW);
				task.bankOutActivity.activity.startActivityForResult(intent, 0);
			}
			catch (Exception e1)
			{
				ToastUtil.showToast("请自行打开设置，连接网络！");
			}
		}
	}

	@Override
	public void onCancel(ConfirmDialog dialog)
	{
		task.bankOutActivity.activity.confirmButton.setEnabled(true);
		dialog.dismiss();
	}

	@Override
	public ConfirmDialogInfo getInfo()
	{
		ConfirmDialogInfo dialogInfo = new ConfirmDialogInfo(this);
		dialogInfo.title = "数据网络断开";
		dialogInfo.cancelText = "取消";
		dialogInfo.okText = "去设置";
		dialogInfo.message = "主人，网络断开了没有网络无法提取哦，请主人重试";
		return dialogInfo;
	}

	@Override
	public View createContentView()
	{
		return null;
	}

}
