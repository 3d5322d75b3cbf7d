package com.fenneza.fm.dao.payload;

/**
 * 吐槽的请求：保存时 channelName 是吐槽内容，取列表时是上次应答的版本号
 */
public class ChannelQuery extends BaseRequest {

	public String channelName;

	public ChannelQuery(String channelName) {
		this.channelName = channelName;
	}
}
