package com.fenneza.fm.dao.payload;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传各应用流量的请求
 */
public class ProductListRequest extends BaseRequest {

	public List<ProductGroup> products = new ArrayList<ProductGroup>();
}
