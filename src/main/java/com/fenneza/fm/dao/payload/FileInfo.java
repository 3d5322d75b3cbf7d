package com.fenneza.fm.dao.payload;

/**
 * 一条收支记录：status 2 为支出；seqNo 是数额（流量KB，话费分）；timestamp 毫秒
 */
public class FileInfo {

	public String name;

	public int seqNo;

	public int status;

	public long timestamp;
}
