package com.fenneza.fm.dao.payload;

/**
 * 订购的应答：total 是订单金额（分），title 是订单号，subtitle 是订单说明
 */
public class NoticeRecord extends BaseResponse {

	public int total;

	public String title;

	public String subtitle;
}
