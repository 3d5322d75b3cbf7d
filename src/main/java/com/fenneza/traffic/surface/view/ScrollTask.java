/*
 * Timer task that counts scroll steps. Below the limit it adds 2 and sends message 2; at the limit
 * it sends message 3 and cancels the timer.
 */
package com.fenneza.traffic.surface.view;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

final class ScrollTask extends TimerTask {

	private int scrolledHeight;

	private final Timer timer;

	final PanicBuyActiveView view;

	ScrollTask(PanicBuyActiveView view, Timer timer) {
		this.view = view;
		this.timer = timer;
	}

	@Override
	public void run() {
		Context context = view.activity;
		int rollHeight = view.rollText.getHeight();
		float density = context.getResources()
                        .getDisplayMetrics().density;
        // The limit is the roll height in dp, rounded; 300 px at density 2.0 gives 150, which
        // means 75 steps of 2.
        int textHeight = (int) (rollHeight / density + 0.5f);
        if (this.scrolledHeight >= textHeight) {
			view.handler.sendEmptyMessage(3);
			timer.cancel();
		} else {
			this.scrolledHeight += 2;
			view.handler.sendEmptyMessage(2);
		}
	}
}
