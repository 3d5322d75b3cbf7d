package com.fenneza.fm.dao.payload;

/**
 * 银行操作额度的请求：type 3 存入，6 提取，7 转赠；phone 是转赠的手机号
 */
public class TextRequest extends BaseRequest {

	public byte type;

	public String phone;

	public TextRequest(byte type, String phone) {
		this.type = type;
		this.phone = phone;
	}
}
