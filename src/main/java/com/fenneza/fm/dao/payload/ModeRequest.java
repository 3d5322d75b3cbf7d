package com.fenneza.fm.dao.payload;

/**
 * 收支记录的请求：mode 1 流量，2 话费
 */
public class ModeRequest extends BaseRequest {

	public byte mode;

	public ModeRequest(byte mode) {
		this.mode = mode;
	}
}
