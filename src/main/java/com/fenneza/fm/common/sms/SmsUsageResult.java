package com.fenneza.fm.common.sms;

/**
 * 从运营商短信中读出的流量数值（以 unit 的 1/1024 计，换算后为 KB），unit 是短信中的单位（0 KB，1 MB，2 GB）
 */
public final class SmsUsageResult {

	private int totalFlow;
	private int usedFlow;
	private int remainFlow;
	private int freeTotalFlow;
	private int freeUsedFlow;
	private int freeRemainFlow;
	private byte unit;

	public int getTotalFlow() {
		return totalFlow;
	}

	public int getUsedFlow() {
		return usedFlow;
	}

	public int getRemainFlow() {
		return remainFlow;
	}

	public int getFreeTotalFlow() {
		return freeTotalFlow;
	}

	public int getFreeUsedFlow() {
		return freeUsedFlow;
	}

	public int getFreeRemainFlow() {
		return freeRemainFlow;
	}

	public byte getUnit() {
		return unit;
	}

	public void setUnit(byte unit) {
		this.unit = unit;
	}
}
