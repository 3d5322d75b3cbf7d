/*
 * Confirmation dialog shown while a traffic deposit is running. Confirm stops the activity's
 * trafficManager and pauses the video, and cancel only closes the dialog.
 */
package com.fenneza.traffic.surface;

import android.content.Context;
import android.view.View;

import com.fenneza.traffic.surface.view.dialog.ConfirmDialog;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogInfo;

final class StopStorageDialog extends ConfirmDialog
{

	final BankinVideoProgressActivity activity;

	StopStorageDialog(BankinVideoProgressActivity activity, Context context)
	{
		super(context);
		this.activity = activity;
	}

	@Override
	public void onConfirm(ConfirmDialog dialog)
	{
		// With no trafficManager, confirm skips both the stop and the pause and only dismisses, so
		// the video keeps playing.
		if (activity.trafficManager != null)
		{
			activity.trafficManager.stop();
			activity.videoView.pause();
		}
		this.dismiss();
	}

	@Override
	public void onCancel(ConfirmDialog dialog)
	{
		this.dismiss();
	}

	@Override
	public ConfirmDialogInfo getInfo()
	{
		ConfirmDialogInfo info = new ConfirmDialogInfo(this);
		info.title = "存入暂停";
		info.cancelText = "取消";
		info.okText = "确定";
		info.message = "主人，流量存入正在紧张进行中，需要停止存入吗？";
		return info;
	}

	@Override
	public View createContentView()
	{
		return null;
	}

}
