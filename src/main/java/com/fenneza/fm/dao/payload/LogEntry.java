package com.fenneza.fm.dao.payload;

import java.io.Serializable;

/**
 * 一条订购记录：position 是流量（KB），timestamp 是订购时间（毫秒），
 * flag 是状态（0 处理中，1 成功，2 失败，3 已退订，8 等待短信确认，9 已取消）
 */
public class LogEntry implements Serializable {

	public String title;

	public int position;

	public long timestamp;

	public int flag;
}
