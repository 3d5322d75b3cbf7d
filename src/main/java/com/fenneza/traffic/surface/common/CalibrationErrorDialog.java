/*
 * A confirm dialog that warns the user, in Chinese text, that their data plan figures keep failing
 * to calibrate, and suggests checking the carrier's home region; confirming opens AreaActivity,
 * and either button closes the dialog.
 */
package com.fenneza.traffic.surface.common;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenneza.FmApplication;
import com.fenneza.traffic.surface.AreaActivity;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialog;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogInfo;

final class CalibrationErrorDialog extends ConfirmDialog {

	CalibrationErrorDialog(final Context context) {
		super(context);
	}

	@Override
	public ConfirmDialogInfo getInfo() {
		final ConfirmDialogInfo 
				info = new ConfirmDialogInfo(this);
		info.title = "校准异常提醒";
		info.message = "主人，您的流量套餐数据一直未能成功校准，检查一下" +
				"您的运营商归属地是否正确吧！";
		info.cancelText = "忽略";
		info.okText = "去检查";
		return info;
	}

	@Override
	public void onConfirm(final ConfirmDialog dialog) {
		// The application context is not an Activity, so Android requires FLAG_ACTIVITY_NEW_TASK
		// before an Activity can be started from it.
		Intent intent = new Intent(FmApplication.application,
				AreaActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		FmApplication.application.startActivity(intent);
		cancel();
	}

	@Override
	public void onCancel(final ConfirmDialog dialog) {
		cancel();
	}
	
	@Override
	public View createContentView() {
		return null;
	}

	
}
