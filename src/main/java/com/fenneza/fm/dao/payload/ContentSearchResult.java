package com.fenneza.fm.dao.payload;

import com.fenneza.fm.model.DeliveryRequest;

import java.util.List;

/**
 * 推送的应答：推荐的套餐和推送文案
 */
public class ContentSearchResult extends BaseResponse {

	public String title;

	public List<DeliveryRequest> items;
}
