package com.fenneza.fm.dao.payload;

/**
 * 银行操作的请求：type 0 领取礼包，3 存入，6 提取，7 转赠；size 单位KB；
 * phone 是提取或转赠的手机号，extra 是本次操作的编号
 */
public class ContentRequest extends BaseRequest {

	public String phone;

	public byte type;

	public int size;

	public String extra;

	public ContentRequest() {
	}

	public ContentRequest(String phone, byte type, int size) {
		this.phone = phone;
		this.type = type;
		this.size = size;
	}
}
