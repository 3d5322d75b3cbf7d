package com.fenneza.fm.dao.payload;

/**
 * 启动时拉取配置的请求
 */
public class DeviceStartRequest extends BaseRequest {

	public String data;

	public DeviceStartRequest(String data) {
		this.data = data;
	}
}
