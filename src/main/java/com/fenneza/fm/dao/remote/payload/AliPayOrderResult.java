package com.fenneza.fm.dao.remote.payload;

import com.fenneza.fm.dao.payload.NoticeRecord;

/**
 * 支付宝支付下单的应答：在订单号（title）和金额（total）之外带上支付结果的通知地址
 */
public class AliPayOrderResult extends NoticeRecord {

	public String notifyUrl;
}
