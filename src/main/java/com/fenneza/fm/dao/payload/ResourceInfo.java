package com.fenneza.fm.dao.payload;

/**
 * 微信支付下单的应答：author 是预支付单号，title 是随机串，url 是时间戳，
 * coverUrl 是扩展字段（package），summary 是签名
 */
public class ResourceInfo extends BaseResponse {

	public String author;

	public String title;

	public String url;

	public String coverUrl;

	public String summary;
}
