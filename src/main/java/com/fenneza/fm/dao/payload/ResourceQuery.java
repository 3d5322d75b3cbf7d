package com.fenneza.fm.dao.payload;

/**
 * 活动版本的应答：name 是最新活动的版本
 */
public class ResourceQuery extends BaseResponse {

	public String name;
}
