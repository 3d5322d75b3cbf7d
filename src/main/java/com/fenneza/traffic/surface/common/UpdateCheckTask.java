/*
 * Asks the remote API whether a newer build of this package exists and reacts on the activity. The
 * background step records whether results should be shown, then sends the package name and version
 * code. Each callback calls activity.onInit, and showResult decides whether toasts appear. On
 * success the time of the check is stored under checkUpdateTime.
 */
package com.fenneza.traffic.surface.common;

import android.os.Handler;

import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.dao.payload.ConfigEntry;
import com.fenneza.fm.dao.payload.ProductDetail;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.lib.prefs.Prefs;
import com.fenneza.lib.task.AsyncRequest;
import com.fenneza.traffic.surface.R;
import com.fenneza.traffic.surface.view.dialog.UpdatePromptDialog;
import com.skymobi.MP_Application;

final class UpdateCheckTask extends AsyncRequest {

	final BaseActivity activity;
	boolean showResult;

	UpdateCheckTask(BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final Object doInBackground(int arg0, Handler arg1, Object arg2)
			throws ServerErrorException {
		// arg2 must be a non-null Boolean; true marks a manual check that reports its outcome.
		showResult = (Boolean) arg2;
		return RemoteApi.selfUpdate(new ConfigEntry(MP_Application.currentPackageName, MP_Application.versionCode));
	}

	@Override
	public final void onCancelled(int arg0) {
		activity.onInit();
		if (showResult) {
			ToastUtil.showResToast(R.string.update_last);
		}
	}

	@Override
	public final void onError(int arg0, int arg1, Exception arg2) {
		activity.onInit();
		if (showResult) {
			ToastUtil.showResToast(R.string.update_err);
		}
	}

	@Override
	public final void onSuccess(int arg0, Object arg1) {
		ProductDetail detail = (ProductDetail) arg1;
		long last = Prefs.getLong("checkUpdateTime", 0L);
		long now = System.currentTimeMillis();
		if (detail.code == 6001) {
			// 距上次检查不足三天且非手动检查时不弹窗
			if (showResult || 0L == last || now - last > 259200000) {
				activity.onInit();
				new UpdatePromptDialog(activity, true, detail).show();
			} else {
				activity.onInit();
			}
		} else if (detail.code == 6002) {
			activity.onInit();
			// This code shows the prompt regardless of showResult or the time since the last
			// check.
			new UpdatePromptDialog(activity, false, detail).show();
		} else {
			if (showResult) {
				ToastUtil.showResToast(R.string.update_last);
			}
			activity.onInit();
		}
		// Stored after every response code, so any successful check restarts the three-day window.
		Prefs.put("checkUpdateTime", Long.valueOf(now));
	}
}
