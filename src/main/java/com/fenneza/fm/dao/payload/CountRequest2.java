package com.fenneza.fm.dao.payload;

/**
 * 查询活动参与人数和关注人数的请求
 */
public class CountRequest2 extends BaseRequest {

	public int activeId;

	public CountRequest2(int activeId) {
		this.activeId = activeId;
	}
}
