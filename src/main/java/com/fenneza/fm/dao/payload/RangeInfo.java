package com.fenneza.fm.dao.payload;

/**
 * 活动人数的应答：min 是参与（或关注）人数，max 是已兑换的流量（KB）
 */
public class RangeInfo extends BaseResponse {

	public int min;

	public int max;
}
