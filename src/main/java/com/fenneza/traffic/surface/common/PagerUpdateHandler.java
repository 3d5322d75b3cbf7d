/*
 * A Handler on the given looper that restarts calibration on the owner's day and night cycle views
 * for any message.
 */
package com.fenneza.traffic.surface.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class PagerUpdateHandler extends Handler {

	final PagerViewInit owner;

	PagerUpdateHandler(final PagerViewInit owner, final Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(final Message msg) {
		// The message content is ignored; each cycle view that currently exists gets
		// startCalibration.
		if (null != owner.cycleView) {
			owner.cycleView.startCalibration();
		}

		if (null != owner.nightCycleView) {
			owner.nightCycleView.startCalibration();
		}
	}

}
