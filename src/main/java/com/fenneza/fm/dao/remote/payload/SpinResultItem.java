package com.fenneza.fm.dao.remote.payload;

/**
 * 水果机的一个额外结果
 */
public class SpinResultItem {

	public int position;
}
