package com.fenneza.fm.dao.payload;

import com.fenneza.fm.common.JsonModel;

import java.util.List;

/**
 * 一个应用的流量记录：description 是日期，name 是包名
 */
public class ProductGroup extends JsonModel {

	public String description;

	public String name;

	public List<ProductKey> skus;
}
