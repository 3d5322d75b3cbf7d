package com.fenneza.fm.dao.payload;

/**
 * 带一个数值的请求，如充值金额（分）
 */
public class TypeValueRequest extends BaseRequest {

	public int value;

	public TypeValueRequest(int value) {
		this.value = value;
	}
}
