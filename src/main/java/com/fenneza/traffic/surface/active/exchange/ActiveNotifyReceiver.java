/*
 * Turns a tapped exchange notification broadcast into a launch of the exchange progress screen. It
 * forwards the notification's message id and exchange info, plus the last selected traffic amount
 * from preferences.
 */
package com.fenneza.traffic.surface.active.exchange;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.traffic.surface.ActiveExchangeVideoProcessActivity;

public class ActiveNotifyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent which) {

		int what = which.getIntExtra("rId", 0);
		// A missing rId reads as 0 and is ignored. ExchangeNotification always sets rId to a
		// string resource id.
		if (what != 0) {
			Intent intent = new Intent(context,
					ActiveExchangeVideoProcessActivity.class);
			// The receiver context is not an activity, so the launch needs its own task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("rId", which.getIntExtra("rId", 0));
			intent.putExtra("info", which.getSerializableExtra("info"));
			intent.putExtra("selected_traffic",
					AppPreferences.getLastExchangeSelectTraffic());
			context.startActivity(intent);
		}

	}

}
