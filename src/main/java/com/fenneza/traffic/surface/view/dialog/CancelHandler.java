/*
 * Runs on the looper it is given and cancels the owning province dialog for any message, whatever
 * it carries.
 */
package com.fenneza.traffic.surface.view.dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class CancelHandler extends Handler {
	final ProvinceSelectDialog2 dialog;

	CancelHandler(ProvinceSelectDialog2 provinceSelectDialog, Looper looper) {
		super(looper);
		dialog = provinceSelectDialog;
	}

	@Override
	public final void handleMessage(Message message) {
		dialog.cancel();
	}
}
