package com.fenneza.fm.dao.payload;

/**
 * 一条银行攻略，path 是攻略的正文
 */
public class AlbumItem {

	public String path;
}
