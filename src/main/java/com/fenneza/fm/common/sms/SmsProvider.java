package com.fenneza.fm.common.sms;

import android.net.Uri;

/**
 * 系统短信库的地址
 */
public final class SmsProvider {

	public static final Uri CONTENT_URI = Uri.parse("content://sms");

	public static final Uri INBOX_URI = Uri.parse("content://sms/inbox");
}
