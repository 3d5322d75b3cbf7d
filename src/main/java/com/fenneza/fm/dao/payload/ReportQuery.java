package com.fenneza.fm.dao.payload;

/**
 * 按名称（版本）查询的请求
 */
public class ReportQuery extends BaseRequest {

	public String name;
}
