package com.fenneza.fm.dao.payload;

/**
 * 查询套餐列表的请求：shopType 为空时取全部套餐；带上所选的运营商和省份
 */
public class ChannelInitRequest extends BaseRequest {

	public String shopType;

	public int operation = com.fenneza.fm.common.AppPreferences.getOperationInfo();

	public int province = com.fenneza.fm.common.AppPreferences.getProvinceInfo();

	public ChannelInitRequest(String shopType) {
		this.shopType = shopType;
	}
}
