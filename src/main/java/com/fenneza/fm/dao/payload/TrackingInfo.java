package com.fenneza.fm.dao.payload;

/**
 * 配置的应答：name 是配置的JSON文本，sort、direction、version 是其缺省值
 */
public class TrackingInfo extends BaseResponse {

	public String name;

	public byte sort;

	public byte direction;

	public byte version;
}
