package com.fenneza.fm.model.order;

/**
 * 交给支付宝支付的订单
 */
public class OrderInfo {

	public String orderId;

	public String code;

	public String name;

	public String subject;

	public String body;

	public String detail;

	public String extra;

	public String notifyUrl;

	public int price;

	public int count;

	public int timeout;
}
