package com.fenneza.fm.dao.payload;

import com.fenneza.fm.model.DeliveryRequest;

import java.util.List;

/**
 * 套餐列表：keyword 是列表的版本
 */
public class ListQueryResult extends BaseResponse {

	public String keyword;

	public List<DeliveryRequest> items;
}
