/*
 * Receives the notification's broadcast and, unless MiuiDetector reports MIUI, opens
 * NotifyPopActivity, copying the app list and both traffic totals from the incoming intent.
 */
package com.fenneza.lib.statistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenneza.FmApplication;
import com.fenneza.traffic.surface.NotifyPopActivity;
import com.fenneza.traffic.surface.common.MiuiDetector;

/**
 * 静默流量超过阀值时弹出窗口
 * */

public class NotifyTrafficReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!MiuiDetector.isMiui()) {
			Intent intentDialog = new Intent(FmApplication.application, NotifyPopActivity.class);
			intentDialog.putExtra("appList", intent.getSerializableExtra("appList"));
			intentDialog.putExtra("lockFlow", intent.getStringExtra("lockFlow"));
			intentDialog.putExtra("lockFlowLong", intent.getLongExtra("lockFlowLong", 0));
			// NEW_TASK is required because the activity is started from a receiver context rather
			// than from an activity.
			intentDialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intentDialog);
		} 
	}
}
