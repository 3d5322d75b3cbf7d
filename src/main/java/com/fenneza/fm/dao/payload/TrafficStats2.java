package com.fenneza.fm.dao.payload;

/**
 * 抢购活动的应答：fileName 本轮抢购的凭据（支付下单时送回），height 价格（分），width 抢购流量（M），sampleCount 赠送流量（M），
 * startPosition/endPosition 抢购起止时间（毫秒），encoding 状态（1 已抢完、2 未开始、3 待支付、4 可抢购、
 * 5 已结束、6 已支付），totalSize 剩余份数，blockSize 用户剩余可抢次数，checksum 距开始的毫秒数
 */
public class TrafficStats2 extends BaseResponse {

	public String fileName;

	public int height;

	public int width;

	public int sampleCount;

	public long startPosition;

	public long endPosition;

	public byte encoding;

	public int totalSize;

	public int blockSize;

	public long checksum;
}
