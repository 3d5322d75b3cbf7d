package com.fenneza.fm.dao.payload;

/**
 * 账户信息的请求：flag 1 银行首页，2 我的账户
 */
public class FlagRequest extends BaseRequest {

	public byte flag;

	public FlagRequest(byte flag) {
		this.flag = flag;
	}
}
