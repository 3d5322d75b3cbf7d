/*
 * Dialog raised when the panic-buy info request fails, offering to open system settings.
 * Confirming first tries the settings action, then an explicit settings component, and shows a
 * toast if both throw. Cancelling finishes the activity.
 */
package com.fenneza.traffic.surface.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.fenneza.traffic.surface.common.ToastUtil;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialog;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogInfo;

final class NetworkErrorDialog extends ConfirmDialog {

	final PanicBuyInfoCallback owner;

	NetworkErrorDialog(PanicBuyInfoCallback owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public final ConfirmDialogInfo getInfo() {
		ConfirmDialogInfo info = new ConfirmDialogInfo(this);
		info.title = "网络异常";
		info.cancelText = "取消";
		info.okText = "去设置";
		info.message = "主人，网络出现异常，请检查网络设置";
		return info;
	}

	@Override
	public final View createContentView() {
		return null;
	}

	@Override
	public final void onConfirm(ConfirmDialog dialog) {
		try {
			// Any exception from the standard settings action moves on to the explicit fallback
			// below.
			Intent intent = new Intent(Settings.ACTION_SETTINGS);
			owner.view.activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				// setAction below overrides the "/" action given to this constructor, so the
				// intent ends up as ACTION_VIEW on the explicit settings component.
				Intent intent = new Intent("/");
				ComponentName comp = new ComponentName("com.android.settings",
						"com.android.settings.Settings");
				intent.setComponent(comp);
				intent.setAction(Intent.ACTION_VIEW);
				owner.view.activity.startActivityForResult(intent, 0);
			} catch (Exception ex) {
				ToastUtil.showToast("请自行打开设置，连接网络！");
			}
		}
	}

	@Override
	public final void onCancel(ConfirmDialog dialog) {
		// Cancel closes the hosting activity instead of offering a retry.
		owner.view.activity.finish();
	}
}
