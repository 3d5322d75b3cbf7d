package com.fenneza.fm.dao.payload;

/**
 * 微信支付下单的请求
 */
public class TaskRecord extends BaseRequest {

	public int productId;

	public int price;

	public int count;

	public String name;

	public String phone;

	public String appId;

	public TaskRecord(int productId, int price, int count, String name, String phone, String appId) {
		this.productId = productId;
		this.price = price;
		this.count = count;
		this.name = name;
		this.phone = phone;
		this.appId = appId;
	}
}
