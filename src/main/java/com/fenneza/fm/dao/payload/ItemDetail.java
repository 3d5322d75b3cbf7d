package com.fenneza.fm.dao.payload;

/**
 * 兑换活动状态的应答：start 是今天还可兑换的流量（KB），end 是单次最少兑换的流量（KB），
 * count 是本月已兑换的流量（KB），title 是兑换时下载地址的JSON数组
 */
public class ItemDetail extends BaseResponse {

	public int start;

	public int end;

	public int count;

	public String title;
}
