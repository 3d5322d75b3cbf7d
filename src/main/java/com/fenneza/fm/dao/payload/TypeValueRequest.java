package com.fenneza.fm.dao.payload;

/**
 * 话费充值的请求，value 是充值的金额（分）
 */
public class TypeValueRequest extends BaseRequest {

	public int value;

	public TypeValueRequest(int value) {
		this.value = value;
	}
}
