package com.fenneza.fm.dao.payload;

/**
 * 按手机号码查询可充值的流量包
 */
public class ClientSession extends BaseRequest {

	public String phone;

	public ClientSession(String phone) {
		this.phone = phone;
	}
}
