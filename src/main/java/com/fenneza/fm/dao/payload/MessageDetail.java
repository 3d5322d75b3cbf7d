package com.fenneza.fm.dao.payload;

/**
 * 账户信息的应答：balance 银行流量余额（KB，流量银行首页读它），rechargeThreshold 同一流量（KB，账户页读它），balanceFen 话费余额（分），status 1 表示首次使用，
 * duration 用户编号；giftFlag 1 表示有礼包可领，giftTip1/giftTip2/shareUrl 是礼包的文案和分享地址，
 * closedFlag 1 表示银行未开通
 */
public class MessageDetail extends BaseResponse {

	public int balance;

	public int rechargeThreshold;

	public int balanceFen;

	public byte status;

	public int duration;

	public int giftFlag;

	public String giftTip1;

	public String giftTip2;

	public String shareUrl;

	public int closedFlag;
}
