package com.fenneza.fm.dao.payload;

import java.io.Serializable;

/**
 * 一条反馈：channelName 是用户的留言，channelId 是客服的回复
 */
public class ChannelItem implements Serializable {

	public String channelName;

	public String channelId;
}
