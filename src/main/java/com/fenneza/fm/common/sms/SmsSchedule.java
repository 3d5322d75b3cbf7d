package com.fenneza.fm.common.sms;

/**
 * 收件箱中的一条短信
 */
public final class SmsSchedule {

	public long id;

	public String sender;

	public String body;

	public long date;
}
