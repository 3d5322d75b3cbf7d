package com.fenneza.fm.dao.remote.payload;

import com.fenneza.fm.dao.payload.BaseResponse;

import java.util.List;

/**
 * 水果机的应答：type 1 余额查询、2 开奖；balance 余额和 winnings 本次奖金按点数（1024 点为 1M币），
 * maxBet 单注上限（注数），giftFlag 1 表示有赠送，position 中奖位置 1..24，位置 10 和 22 另带三个结果
 */
public class SpinResult extends BaseResponse {

	public int type;

	public int balance;

	public int winnings;

	public int maxBet;

	public int giftFlag;

	public int position;

	public List<SpinResultItem> extraResults;
}
