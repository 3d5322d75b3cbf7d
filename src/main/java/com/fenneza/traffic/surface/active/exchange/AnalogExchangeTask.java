/*
 * Simulates an exchange without any network transfer. run() adds 1024 units per step up to
 * totalBytes, reports each step through ExchangeManager and adds it to the month and day counters.
 * The static instance lets stop() and ExchangeManager end the loop by clearing running, which
 * run() checks about once a second.
 */
package com.fenneza.traffic.surface.active.exchange;

import com.fenneza.fm.common.AppPreferences;

public final class AnalogExchangeTask implements Runnable, ExchangeListener {
	private int totalBytes;
	public boolean running;
	private int transferred;
	public static AnalogExchangeTask instance;

	/**
	 * running is cleared before cancelAll so the loop exits at its next one-second check;
	 * cancelAll also nulls instance.
	 */
	public static void stop() {
		if (instance != null) {
			instance.running = false;
			ExchangeManager.cancelAll(instance.transferred);
			instance = null;
		}
	}

	@Override
	public final void onExchangePause() {
	}

	@Override
	public final void onProgress(ExchangeInfo info) {
	}

	@Override
	public final void onFinish(ExchangeInfo info) {
	}

	public final int getTransferred() {
		return transferred;
	}

	@Override
	public final void onCancel(ExchangeInfo info) {
	}

	@Override
	public final void run() {
		// Registers itself and a fresh notification listener, so every broadcast from
		// ExchangeManager also updates the notification bar.
		ExchangeManager.register("ExchangeAnalogRunnable", this);
		// 注册通知栏展现类
		ExchangeManager.register(ExchangeNotification.TAG,
				new ExchangeNotification());
		running = true;
		while (running && totalBytes - transferred > 0) {
			synchronized (this) {
				try {
					this.wait(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// 每5M暂停一次,显示中间结果
			if (transferred % (1024 * 5) == 0) {
				ExchangeManager.pauseAll();
			}
			int increment = 1024;
			// The last step is clamped: with 500 left, the increment is 500, so transferred lands
			// exactly on totalBytes.
			if (totalBytes - transferred < 1024) {
				increment = totalBytes - transferred;
			}

			transferred += increment;
			// stop() may have run during the wait, and a stopped task must report nothing.
			if (running) {
				ExchangeManager.reportProgress(transferred);
				// 刷新每月 数据
				AppPreferences.addMonthTraffic((long) increment);
				// 刷新当日 数据
				AppPreferences.addDaySaveQuantity(increment);
			}
			// Thirteen one-second waits instead of one long wait, so a stop is noticed within
			// about a second and run() returns without the final cancel.
			int seconds = 0;
			while (seconds < 13) {
				if (!running) {
					return;
				}
				synchronized (this) {
					try {
						this.wait(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					seconds++;
				}
			}
		}

		// Only a full run reports its total, through cancelAll rather than finishAll.
		if (totalBytes == transferred) {
			ExchangeManager.cancelAll(transferred);
		}

		running = false;
	}

}
