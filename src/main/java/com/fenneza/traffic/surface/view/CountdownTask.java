/*
 * Countdown tick. Each run takes one second off the view's remaining time and sends the formatted
 * text as message 4. PanicBuyHandler handles that message by posting this task again a second
 * later.
 */
package com.fenneza.traffic.surface.view;

import android.os.Message;

import com.fenneza.traffic.surface.R;

/** 抢购倒计时，每秒更新一次剩余时间 */
final class CountdownTask implements Runnable {

	final PanicBuyActiveView view;

	CountdownTask(PanicBuyActiveView view) {
		this.view = view;
	}

	@Override
	public void run() {
		// Once the remaining time is zero or less, message 5 is sent and the chain of reposts
		// ends.
		if (view.remainMillis <= 0L) {
			view.handler.sendEmptyMessage(5);
			return;
		}
		Message msg = view.handler.obtainMessage();
        msg.what = 4;
        view.remainMillis -= 1000L;
        String formatted = PanicBuyActiveView.formatRemainTime(view.remainMillis);
        String timeText = view.activity.getString(R.string.active_home_panic_buy_nexttime, formatted);
        msg.obj = timeText;
        view.handler.sendMessage(msg);
	}
}
