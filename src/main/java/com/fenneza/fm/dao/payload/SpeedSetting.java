package com.fenneza.fm.dao.payload;

/**
 * 拉取推送的请求，带当前的流量使用情况（KB）
 */
public class SpeedSetting extends BaseRequest {

	public int used;

	public int remain;

	public int total;

	public int freeRemain;

	public int freeTotal;

	public SpeedSetting(int used, int remain, int total, int freeRemain, int freeTotal) {
		this.used = used;
		this.remain = remain;
		this.total = total;
		this.freeRemain = freeRemain;
		this.freeTotal = freeTotal;
	}
}
