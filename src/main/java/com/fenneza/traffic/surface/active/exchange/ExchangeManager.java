/*
 * Central hub for an exchange. Listeners registered by name receive pause, progress, finish and
 * cancel events, each carrying the amount and a price derived from rate. Finish and cancel notify
 * everyone, drop all listeners, stop the simulated task and queue a SubmitTask. That task reports
 * the day's counted traffic to the server and resets the day counters when the server accepts it.
 */
package com.fenneza.traffic.surface.active.exchange;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.dao.payload.BaseResponse;
import com.fenneza.fm.dao.payload.ScheduleRequest;
import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.error.ServerErrorException;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ExchangeManager {
	/**
	 * Concurrent map, since tasks register and broadcasts iterate from different threads.
	 * Registering under an existing name replaces that listener.
	 */
	private static ConcurrentHashMap<String, ExchangeListener> listeners = new ConcurrentHashMap<String, ExchangeListener>();

	/**
	 * Price units earned per 1024 transferred units.
	 */
	public static int rate = 5;

	/**
	 * 提交本次交换的流量 和 完成的接口
	 * 
	 * @throws ServerErrorException
	 */
	public synchronized static void submitTraffic() throws ServerErrorException {
		// The day count is divided by 1024 and truncated: 3000 gives 2. Below 1024, nothing is
		// sent and the counters are kept.
		int quantity = (int) (AppPreferences.getDayQuantityR() / 1024);
		if (quantity > 0) {

			// Reads the same counter again, so it equals quantity unless the counter changes
			// between the two reads.
			int rtp1 = (int) (AppPreferences.getDayQuantityR() / 1024);
			int activeId = AppPreferences.getActiveId();
			// A random UUID with its dashes removed gives a 32-character request id per submit.
			String requestId = UUID.randomUUID().toString().replace("-", "");
			ScheduleRequest sr = new ScheduleRequest(activeId,
					(byte) 3, quantity, requestId, rtp1);
			BaseResponse br = RemoteApi.updateActivityStatus(sr);
			// These codes count as settled, so the counters are cleared and nothing is sent twice.
			// Any other code keeps the counters and raises 2024 with the code as text.
			if (br.code == 2000
					|| br.code == 8017
					|| br.code == 3001
					|| br.code == 8002
					|| br.code == 8015) {
				// 刷新页面的 已获得 流量
				AppPreferences.resetDaySaveQuantity();
				AppPreferences.resetDayQuantityR();
			} else {
				throw new ServerErrorException(2024,
						String.valueOf(br.code));
			}
		}
	}

	public static void finishAll(int downloaded) {
		// With rate 5, downloaded 2048 gives 2048*5/1024 = 10, and 100 gives 0.49, which rounds to
		// 0. The product is int arithmetic, so it wraps past Integer.MAX_VALUE before the
		// division.
		int price = (int) Math.round(downloaded * rate / 1024d);
		ExchangeInfo info = new ExchangeInfo(downloaded, price);
		for (String key : listeners.keySet()) {
			listeners.get(key).onFinish(info);
		}
		// Cleared after notifying, so each listener hears the end once and the next exchange
		// starts with none left over.
		listeners.clear();
		if (AnalogExchangeTask.instance != null) {
			AnalogExchangeTask.instance.running = false;
		}
		AnalogExchangeTask.instance = null;

		// Submission is queued even when downloaded is 0; submitTraffic then sends nothing if the
		// day count is under 1024.
		submitAsync();
	}

	public static void unregister(String name) {
		listeners.remove(name);
	}

	public static void register(String name, ExchangeListener listener) {
		listeners.put(name, listener);
	}

	/**
	 * Listeners stay registered; DownloadTask reacts by restarting its transfer.
	 */
	protected static void pauseAll() {
		for (String key : listeners.keySet()) {
			ExchangeListener listener = listeners.get(key);
			if (listener != null) {
				listener.onExchangePause();
			}
		}
	}

	public static void cancelAll(int downloaded) {
		int price = (int) Math.round(downloaded * rate / 1024d);

		ExchangeInfo info = new ExchangeInfo(downloaded, price);
		for (String key : listeners.keySet()) {
			ExchangeListener listener = listeners.get(key);
			// A concurrent unregister can remove a key between keySet and get, hence the null
			// check.
			if (listener != null) {
				listener.onCancel(info);
			}
		}
		listeners.clear();
		if (AnalogExchangeTask.instance != null) {
			AnalogExchangeTask.instance.running = false;
		}
		AnalogExchangeTask.instance = null;

		submitAsync();
	}

	private static void submitAsync() {
		SubmitTask st = new SubmitTask();
		st.execute();
	}

	/**
	 * 报告进度
	 * 
	 * @param downloaded
	 */
	public static void reportProgress(int downloaded) {
		// Progress neither clears listeners nor submits.
		int price = (int) Math.round(downloaded * rate / 1024d);

		ExchangeInfo info = new ExchangeInfo(downloaded, price);
		for (String key : listeners.keySet()) {
			ExchangeListener list = listeners.get(key);
			if (list != null) {
				list.onProgress(info);
			}
		}
	}
}
