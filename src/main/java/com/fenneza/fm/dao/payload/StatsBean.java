package com.fenneza.fm.dao.payload;

/**
 * 流量校正的应答（单位KB）：startY 套餐总量，startX 套餐剩余，endX 闲时已用，endY 闲时总量
 */
public class StatsBean extends SmsTaskRecord {

	public int startX;

	public int startY;

	public int endX;

	public int endY;
}
