package com.fenneza.fm.dao.payload;

/**
 * 查询兑换活动状态的请求
 */
public class BatteryStatus extends BaseRequest {

	public int activeId;

	public BatteryStatus(int activeId) {
		this.activeId = activeId;
	}
}
