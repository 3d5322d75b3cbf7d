package com.fenneza.fm.dao.payload;

/**
 * 视频列表的请求：type 1 存入，2 兑换；size 是要用掉的流量
 */
public class ServiceRequest extends BaseRequest {

	public byte type;

	public long size;

	public String extra;

	public ServiceRequest(byte type, long size, String extra) {
		this.type = type;
		this.size = size;
		this.extra = extra;
	}
}
