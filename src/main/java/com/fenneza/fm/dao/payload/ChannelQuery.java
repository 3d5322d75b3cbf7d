package com.fenneza.fm.dao.payload;

/**
 * 意见反馈的请求：查询时是本地已有的最新版本，提交时是反馈内容
 */
public class ChannelQuery extends BaseRequest {

	public String text;

	public ChannelQuery(String text) {
		this.text = text;
	}
}
