/*
 * Two-button dialog shown by StorageRequestTask when its request fails, with title, message and
 * button texts from getInfo. Confirm tries to open the system settings, and cancel finishes the
 * activity.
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

final class NetworkErrorDialog2 extends ConfirmDialog
{

	final StorageRequestTask task;

	NetworkErrorDialog2(StorageRequestTask task, Context context)
	{
		super(context);
		this.task = task;
	}

	@Override
	public void onConfirm(ConfirmDialog dialog)
	{
		try
		{
			// The generic settings action is tried first. If starting it throws, an explicit
			// com.android.settings component is started for a result, and if that also throws, a
			// toast asks the user to open settings themselves.
			Intent intent = new Intent(Settings.ACTION_SETTINGS);
			task.activity.startActivity(intent);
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
				task.activity.startActivityForResult(intent, 0);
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
		task.activity.finish();
	}

	@Override
	public ConfirmDialogInfo getInfo()
	{
		ConfirmDialogInfo info = new ConfirmDialogInfo(this);
		info.title = "网络异常";
		info.cancelText = "取消";
		info.okText = "去设置";
		info.message = "主人，网络出现异常，请检查网络设置";
		return info;
	}

	@Override
	public View createContentView()
	{
		return null;
	}

}
