package com.fenneza.fm.dao.payload;

/**
 * 拉取购买流量列表的请求：带上本地列表的版本，没有缓存时为空
 */
public class PreferenceRequest extends BaseRequest {

	public String version;

	public PreferenceRequest(String version) {
		this.version = version;
	}
}
