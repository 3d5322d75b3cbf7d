package com.fenneza.fm.dao.payload;

import com.fenneza.fm.model.DeliveryRequest;

import java.util.List;

/**
 * 购买流量列表的应答：name 是列表版本，items 为空表示本地列表仍是最新
 */
public class CategoryList extends BaseResponse {

	public String name;

	public List<DeliveryRequest> items;
}
