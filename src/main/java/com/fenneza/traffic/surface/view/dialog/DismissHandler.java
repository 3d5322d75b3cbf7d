/*
 * Cancels the owning CitySelectDialog when any message arrives; the message contents are ignored.
 */
package com.fenneza.traffic.surface.view.dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class DismissHandler extends Handler {
	
	final CitySelectDialog owner;
	
	DismissHandler(CitySelectDialog dialog, Looper looper) {
		super(looper);
		owner = dialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		owner.cancel();
	}

}
