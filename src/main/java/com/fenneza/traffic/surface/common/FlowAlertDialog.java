/*
 * A confirm dialog for a traffic alert: the body comes from the given ActionParams, and the
 * confirm button opens that alert's target Activity. The caller's text labels the confirm button.
 */
package com.fenneza.traffic.surface.common;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenneza.FmApplication;
import com.fenneza.fm.model.ActionParams;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialog;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogInfo;

final class FlowAlertDialog extends ConfirmDialog {

	private final ActionParams flowAlert;
	private final String message;
	
	FlowAlertDialog(final Context context, final ActionParams 
			flowAlert, final String message) {
		super(context);
		this.flowAlert = flowAlert;
		this.message = message;
	}
	
	@Override
	public View createContentView() {
		return null;
	}

	@Override
	public ConfirmDialogInfo getInfo() {
		final ConfirmDialogInfo 
				info = new ConfirmDialogInfo(this);
		info.cancelText = "下次再说";
		// The constructor's message is used as the confirm button label, not as the body; the body
		// is flowAlert.message.
		info.okText = message;
		info.message = flowAlert.message;
		info.title = "流量精灵警报";
		return info;
	}

	@Override
	public void onConfirm(final ConfirmDialog dialog) {
		final Intent intent = new Intent(FmApplication.application, 
				flowAlert.targetClass);
		// The target Activity receives startType 5. The new-task flag is needed because the launch
		// goes through the application context rather than an Activity.
		intent.putExtra("startType", 5);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		FmApplication.application.startActivity(intent);
		dialog.cancel();
	}

	@Override
	public void onCancel(final ConfirmDialog dialog) {
		dialog.cancel();
	}

	
}
