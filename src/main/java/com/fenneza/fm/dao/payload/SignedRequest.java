package com.fenneza.fm.dao.payload;

import com.fenneza.fm.common.AppPreferences;

/**
 * 带签名的请求：签名由渠道、key、手机号和时间戳算出
 */
public class SignedRequest extends BaseRequest {

	public byte type;

	public String phoneNum;

	public String phone;

	public long timestamp = System.currentTimeMillis();

	public String sign = AppPreferences.buildSignedCodeWithPhone(timestamp);

	public SignedRequest(byte type, String phoneNum, String phone) {
		this.type = type;
		this.phoneNum = phoneNum;
		this.phone = phone;
	}
}
