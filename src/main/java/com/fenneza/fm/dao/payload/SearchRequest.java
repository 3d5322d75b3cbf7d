package com.fenneza.fm.dao.payload;

/**
 * 取下载送流量应用列表的请求：version 是本地缓存列表的版本，没有缓存时为空
 */
public class SearchRequest extends BaseRequest {

	public String version;

	public SearchRequest(String version) {
		this.version = version;
	}
}
