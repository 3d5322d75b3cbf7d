/*
 * Delivers traffic snapshots posted by TrafficMonitorThread on the looper it was built with. A
 * message whose obj is a TrafficSnapshot triggers onResult(0) on every listener from
 * PushManager.getListeners; other messages are ignored.
 */
package com.fenneza.lib.statistics.traffic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenneza.fm.listener.PushManager;
import com.fenneza.fm.listener.ResultListener;
import com.fenneza.fm.model.TrafficSnapshot;

import java.util.Map;

final class TrafficReportHandler extends Handler {

	TrafficReportHandler(Looper looper) {
		super(looper);
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.obj instanceof TrafficSnapshot) {

			PushManager.getInstance();

			Map<String, ResultListener> listeners = PushManager.getListeners();

			if (listeners != null && listeners.size() > 0) {
				for (Map.Entry<String, ResultListener> entry : listeners
						.entrySet()) {
					ResultListener res = entry.getValue();

					res.onResult(0);
				}
			}
		}
	};
}
