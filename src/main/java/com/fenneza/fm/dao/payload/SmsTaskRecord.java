package com.fenneza.fm.dao.payload;

/**
 * 带短信模板的校正应答：number 是短信内容模板，enabled 是流量单位
 */
public class SmsTaskRecord extends BaseResponse {

	public String number;

	public int enabled;
}
