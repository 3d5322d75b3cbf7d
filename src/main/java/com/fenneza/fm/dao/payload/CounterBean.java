package com.fenneza.fm.dao.payload;

/**
 * 应用下载赠送的应答：total 本次赠送（KB），remaining 赠送总额度，used 已用额度
 */
public class CounterBean extends BaseResponse {

	public int total;

	public int remaining;

	public int used;
}
