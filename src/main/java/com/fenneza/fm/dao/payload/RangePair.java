package com.fenneza.fm.dao.payload;

import com.fenneza.fm.common.JsonModel;

/**
 * 水果机的一注：type 1..8 是押注的水果，count 是注数
 */
public class RangePair extends JsonModel {

	public int type;

	public int count;

	public RangePair(int type, int count) {
		this.type = type;
		this.count = count;
	}
}
