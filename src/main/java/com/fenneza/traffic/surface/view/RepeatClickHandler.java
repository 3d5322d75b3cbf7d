/*
 * Handler that, while longClickEnabled is false and the view is enabled, performs a click and
 * sends message 0 to the view's handler after longClickDelay. It repeats until either condition
 * fails.
 */
package com.fenneza.traffic.surface.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class RepeatClickHandler extends Handler {

	final LongClickImageView view;

	RepeatClickHandler(LongClickImageView view, Looper looper) {
		super(looper);
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!view.longClickEnabled && view.isEnabled()) {
			view.performClick();
			view.handler.sendEmptyMessageDelayed(0, view.longClickDelay);
		}
	}
}
