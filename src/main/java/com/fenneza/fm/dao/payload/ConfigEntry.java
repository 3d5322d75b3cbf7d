package com.fenneza.fm.dao.payload;

/**
 * 检查升级的请求：当前的渠道和版本号
 */
public class ConfigEntry extends BaseRequest {

	public String channel;

	public int versionCode;

	public ConfigEntry(String channel, int versionCode) {
		this.channel = channel;
		this.versionCode = versionCode;
	}
}
