package com.fenneza.fm.dao.payload;

/**
 * 抢购活动的查询和下单请求
 */
public class CountRequest extends BaseRequest {

	public int count;

	public byte kind;

	public CountRequest(int count, byte kind) {
		this.count = count;
		this.kind = kind;
	}
}
