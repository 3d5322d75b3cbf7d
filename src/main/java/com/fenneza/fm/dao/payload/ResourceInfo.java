package com.fenneza.fm.dao.payload;

/**
 * 微信支付的预支付信息：author 预支付单号，title 随机串，url 时间戳，coverUrl 扩展字段，summary 签名
 */
public class ResourceInfo extends BaseResponse {

	public String author;

	public String title;

	public String url;

	public String coverUrl;

	public String summary;
}
