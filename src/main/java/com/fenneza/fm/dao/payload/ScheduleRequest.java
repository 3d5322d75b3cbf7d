package com.fenneza.fm.dao.payload;

/**
 * 更新活动状态的请求：status 1 取消关注、2 关注、3 提交已兑换的流量（quantity，KB）
 */
public class ScheduleRequest extends BaseRequest {

	public int activeId;

	public byte status;

	public int quantity;

	public String requestId;

	public int total;

	public ScheduleRequest(int activeId, byte status, int quantity, String requestId, int total) {
		this.activeId = activeId;
		this.status = status;
		this.quantity = quantity;
		this.requestId = requestId;
		this.total = total;
	}
}
