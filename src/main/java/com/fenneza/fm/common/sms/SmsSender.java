package com.fenneza.fm.common.sms;

import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.SmsManager;

import com.fenneza.FmApplication;

/**
 * 发送短信，发送结果以广播 SENT_ACTION 报告，带上请求编号
 */
public final class SmsSender {

	public static final String SENT_ACTION = "com.fenneza.fm.sms.SENT";

	public static final String EXTRA_REQUEST_ID = "requestId";

	/** 直接发送，不报告发送结果 */
	public static void sendSms(String number, String text) {
		SmsManager.getDefault().sendTextMessage(number, null, text, null, null);
	}

	public static void sendSms(String number, String text, String requestId) {
		Intent sent = new Intent(SENT_ACTION).setPackage(FmApplication.application.getPackageName());
		sent.putExtra(EXTRA_REQUEST_ID, requestId);
		PendingIntent sentIntent = PendingIntent.getBroadcast(FmApplication.application, 0, sent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		SmsManager.getDefault().sendTextMessage(number, null, text, sentIntent, null);
	}
}
