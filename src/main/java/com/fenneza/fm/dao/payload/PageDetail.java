package com.fenneza.fm.dao.payload;

import java.util.List;

/**
 * 校正模式的应答：code3 选择校正方式，cover 和 url 是免打扰时段的起止（HH:mm），
 * title 和 description 是短信校正要发送的内容和号码，sections 是其后再发的短信
 */
public class PageDetail extends BaseResponse {

	public int code3;

	public String title;

	public String description;

	public String cover;

	public String url;

	public List<ShareLink> sections;
}
