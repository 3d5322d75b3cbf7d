package com.fenneza.fm.dao.payload;

/**
 * 查询订购记录的请求：带上本地缓存的版本，没有缓存时为空
 */
public class ReminderRequest extends BaseRequest {

	public String version;

	public ReminderRequest(String version) {
		this.version = version;
	}
}
