package com.fenneza.fm.dao.payload;

/**
 * 查询套餐列表的请求：shopType 为空时取全部套餐
 */
public class ChannelInitRequest extends BaseRequest {

	public String shopType;

	public int operation = com.fenneza.fm.common.AppPreferences.getOperationInfo();

	public ChannelInitRequest(String shopType) {
		this.shopType = shopType;
	}
}
