package com.fenneza.fm.dao.payload;

import java.util.List;

/**
 * 意见反馈列表：title 是最新一条的版本，channels 是全部反馈
 */
public class ChannelList extends BaseResponse {

	public String title;

	public List<ChannelItem> channels;
}
