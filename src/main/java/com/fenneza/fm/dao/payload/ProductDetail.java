package com.fenneza.fm.dao.payload;

/**
 * 升级信息：code 6001 可选升级，6002 必须升级，其他为已是最新
 */
public class ProductDetail extends BaseResponse {

	public String url;

	public String md5;

	public String packageName;

	public String versionName;

	public int versionCode;

	public long size;

	public String extra;

	public String channelId;

	public String platformId;
}
