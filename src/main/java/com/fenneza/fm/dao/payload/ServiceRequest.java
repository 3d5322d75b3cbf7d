package com.fenneza.fm.dao.payload;

/**
 * 获取广告视频的请求：type 1 存入银行、2 兑换，size 是要消耗的流量（KB）
 */
public class ServiceRequest extends BaseRequest {

	public byte type;

	public int size;

	public String extra;

	public ServiceRequest(byte type, int size, String extra) {
		this.type = type;
		this.size = size;
		this.extra = extra;
	}
}
