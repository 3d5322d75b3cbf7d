package com.fenneza.fm.dao.payload;

import java.io.Serializable;

/**
 * 活动列表中的一个活动：code 是活动ID，status 0 进行中、1 已结束、2 关注活动，
 * type 1 兑换、4 链接、7 不展示、11 水果机、12 抢购；size 是每M流量兑换的微币（分）
 */
public class ReportRecord2 implements Serializable {

	private static final long serialVersionUID = 1L;

	public int code;

	public byte status;

	public int type;

	public String desc;

	/** 结束时间（毫秒） */
	public long endTime;

	public int size;

	/** 活动图片地址 */
	public String subject;

	/** 链接活动打开的地址 */
	public String body;

	public String title;

	public String name;

	/** 抢购活动的场次 */
	public int count;

	/** 抢购活动的商品类别 */
	public byte kind;
}
