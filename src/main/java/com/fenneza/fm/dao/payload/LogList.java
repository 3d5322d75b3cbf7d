package com.fenneza.fm.dao.payload;

import java.util.List;

/**
 * 订购记录的应答：name 是记录的版本，items 为空表示本地缓存仍是最新
 */
public class LogList extends BaseResponse {

	public String name;

	public List<LogEntry> items;
}
