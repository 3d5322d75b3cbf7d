package com.fenneza.fm.dao.payload;

/**
 * 一条公告内容
 */
public class TagEntry {

	public String tag;
}
