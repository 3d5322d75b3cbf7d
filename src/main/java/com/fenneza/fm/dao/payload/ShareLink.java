package com.fenneza.fm.dao.payload;

import java.io.Serializable;

/**
 * 一条要发送的短信：text 是号码，url 是内容
 */
public class ShareLink implements Serializable {

	public String text;

	public String url;
}
