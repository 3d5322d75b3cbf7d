/*
 * Cancels its owning ProvinceSelectDialog on the handler's looper whenever any message arrives,
 * whatever the message's fields hold.
 */
package com.fenneza.traffic.surface.view.dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class DismissHandler2 extends Handler {
	final ProvinceSelectDialog owner;

	DismissHandler2(final ProvinceSelectDialog owner, final Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public final void handleMessage(final Message msg) {
		owner.cancel();
	}
}
