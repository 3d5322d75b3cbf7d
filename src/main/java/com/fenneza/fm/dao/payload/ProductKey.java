package com.fenneza.fm.dao.payload;

import com.fenneza.fm.common.JsonModel;

/**
 * 一个应用一天的流量：count 下行（KB），skuId 上行（字节）
 */
public class ProductKey extends JsonModel {

	public int count;

	public long skuId;
}
