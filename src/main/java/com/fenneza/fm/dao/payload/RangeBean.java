package com.fenneza.fm.dao.payload;

/**
 * 账户概要的应答：limit 话费余额（分），start 银行流量余额（KB）
 */
public class RangeBean extends BaseResponse {

	public int limit;

	public int start;
}
