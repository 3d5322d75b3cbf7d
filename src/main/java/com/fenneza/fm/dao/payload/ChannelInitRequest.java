package com.fenneza.fm.dao.payload;

/**
 * 拉取套餐列表的请求：带上本地列表的版本（关键字），为空时取完整列表
 */
public class ChannelInitRequest extends BaseRequest {

	public String keyword;

	public ChannelInitRequest(String keyword) {
		this.keyword = keyword;
	}
}
