/*
 * Serializable value passed to listeners and through notification intents: the exchanged amount
 * and the price ExchangeManager derives from it.
 */
package com.fenneza.traffic.surface.active.exchange;

import java.io.Serializable;

public class ExchangeInfo implements Serializable {
	/**
	 * 序列化id
	 */
	private static final long serialVersionUID = 2349695465898648745L;
	public int mDownloadTraffic; // 已兑换的流量(kb)
	public int mPrice; // 可以得到的积分数

	public ExchangeInfo(int downloadTraffic, int price) {
		this.mDownloadTraffic = downloadTraffic;
		this.mPrice = price;
	}
}
