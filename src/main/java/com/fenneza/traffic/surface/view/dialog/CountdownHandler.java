/*
 * Drives the one-second retry countdown on PhoneVerifyDialog's verify button, rescheduling itself
 * until the counter reaches zero.
 */
package com.fenneza.traffic.surface.view.dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenneza.traffic.surface.common.ColorPalette;

final class CountdownHandler extends Handler {
	
	final PhoneVerifyDialog owner;
	
	CountdownHandler(PhoneVerifyDialog dialog, Looper looper) {
		super(looper);
		owner = dialog;
	}

	@Override
	public final void handleMessage(Message message) {
		// Each message takes one off the shared counter. Starting from 60, the first 59 messages
		// show the remaining seconds and reschedule; the 60th re-enables the button and resets the
		// counter to 60.
		owner.countdown--;
		if (owner.countdown == 0) {
			owner.verifyButton.setText("获取校验码");
			owner.verifyButton.setEnabled(true);
			owner.verifyButton.setTextColor(ColorPalette.darkGray);
			owner.countdown = 60;
		} else {
			owner.verifyButton.setTextColor(ColorPalette.lightGray);
			owner.verifyButton.setText((new StringBuilder("(")).append(owner.countdown).append(")秒后重试").toString());
			owner.handler.sendEmptyMessageDelayed(1, 1000L);
		}
	}

}
