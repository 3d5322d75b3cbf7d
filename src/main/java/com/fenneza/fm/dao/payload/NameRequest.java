package com.fenneza.fm.dao.payload;

/**
 * 公告的请求，name 是本地公告的版本
 */
public class NameRequest extends BaseRequest {

	public String name;

	public NameRequest(String name) {
		this.name = name;
	}
}
