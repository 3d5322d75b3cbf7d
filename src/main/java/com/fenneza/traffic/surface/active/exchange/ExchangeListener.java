/*
 * Callbacks ExchangeManager sends to each registered listener: a mid-transfer pause, progress, and
 * the final finish or cancel.
 */
package com.fenneza.traffic.surface.active.exchange;

public interface ExchangeListener {

	/**
	 * 暂停
	 */
	public void onExchangePause();

	/**
	 * 交换过程回调
	 */
	public void onProgress(ExchangeInfo info);

	/**
	 * 交换完成回调
	 */
	public void onFinish(ExchangeInfo info);

	/**
	 * 交换取消回调
	 */
	public void onCancel(ExchangeInfo info);
}
