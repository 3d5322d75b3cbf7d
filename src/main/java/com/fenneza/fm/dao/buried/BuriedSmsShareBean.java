package com.fenneza.fm.dao.buried;

/**
 * 短信分享的埋点
 */
public class BuriedSmsShareBean extends BuriedBean {

	public String phone;

	public BuriedSmsShareBean(String phone) {
		super(BuriedReporter.EVENT_SMS_SHARE);
		this.phone = phone;
	}
}
