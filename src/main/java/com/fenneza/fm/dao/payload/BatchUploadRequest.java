package com.fenneza.fm.dao.payload;

import java.util.List;

/**
 * 水果机的请求：flag 1 查询余额、2 押注开奖
 */
public class BatchUploadRequest extends BaseRequest {

	public List<RangePair> bets;

	public String extra;

	public byte flag;

	public int activeId;

	public BatchUploadRequest(List<RangePair> bets, String extra, byte flag, int activeId) {
		this.bets = bets;
		this.extra = extra;
		this.flag = flag;
		this.activeId = activeId;
	}
}
