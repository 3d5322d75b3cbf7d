package com.fenneza.fm.dao.payload;

import java.util.List;

/**
 * 吐槽列表的应答：title 是列表的版本号（有新回复时改变），channels 是吐槽和回复
 */
public class ChannelList extends BaseResponse {

	public String title;

	public List<ChannelItem> channels;
}
