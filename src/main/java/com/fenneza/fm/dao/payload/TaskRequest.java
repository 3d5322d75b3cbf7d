package com.fenneza.fm.dao.payload;

/**
 * 订购套餐的请求
 */
public class TaskRequest extends BaseRequest {

	public int productId;

	public byte mode;

	public int price;

	public int count;

	public String name;

	public String phone;

	public TaskRequest(int productId, int price, int count, String name, String phone) {
		this.productId = productId;
		this.price = price;
		this.count = count;
		this.name = name;
		this.phone = phone;
	}

	public TaskRequest(int productId, byte mode, int price, int count, String name, String phone) {
		this(productId, price, count, name, phone);
		this.mode = mode;
	}
}
