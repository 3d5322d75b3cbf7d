package com.fenneza.fm.dao.payload;

/**
 * 微信支付下单的请求：套餐、流量（KB）、金额（分）、名称、应用号和充值号码
 */
public class TaskRecord extends BaseRequest {

	public int productId;

	public int size;

	public int price;

	public String name;

	public String appId;

	public String phone;

	public TaskRecord(int productId, int size, int price, String name, String appId, String phone) {
		this.productId = productId;
		this.size = size;
		this.price = price;
		this.name = name;
		this.appId = appId;
		this.phone = phone;
	}
}
