package com.fenneza.fm.dao.payload;

import com.fenneza.fm.model.DeliveryRequest;

import java.util.List;

/**
 * 套餐列表：keyword 是列表的版本；充值查询时 total 是号码所在省份的编码，category 是运营商（0 移动，1 联通，2 电信）
 */
public class ListQueryResult extends BaseResponse {

	public String keyword;

	public List<DeliveryRequest> items;

	public int total;

	public int category;
}
