package com.fenneza.fm.common.sms;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

/**
 * 短信库的观察者：短信库变化时读出收件箱中尚未处理过的最新短信，交给 onSmsFound
 */
public abstract class SmsObserver extends ContentObserver {

	private final ContentResolver resolver;

	private long lastId = -1;

	public SmsObserver(ContentResolver resolver) {
		super(new Handler(Looper.getMainLooper()));
		this.resolver = resolver;
	}

	/**
	 * 处理一条新短信，返回是否已处理
	 */
	public abstract boolean onSmsFound(SmsSchedule sms);

	@Override
	public void onChange(boolean selfChange) {
		Cursor cursor = resolver.query(SmsProvider.INBOX_URI, new String[] { "_id", "address", "body", "date" },
				null, null, "_id desc");
		if (cursor == null) {
			return;
		}
		try {
			if (cursor.moveToFirst() && cursor.getLong(0) != lastId) {
				SmsSchedule sms = new SmsSchedule();
				sms.id = cursor.getLong(0);
				sms.sender = cursor.getString(1);
				sms.body = cursor.getString(2);
				sms.date = cursor.getLong(3);
				lastId = sms.id;
				if (sms.sender != null && sms.body != null) {
					onSmsFound(sms);
				}
			}
		} finally {
			cursor.close();
		}
	}
}
