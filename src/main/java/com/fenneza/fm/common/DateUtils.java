/*
 * Formats millisecond epoch timestamps as strings in the default time zone and locale. A new
 * formatter is created on each call, so no formatter is shared between calls.
 */
package com.fenneza.fm.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具类
 */
public final class DateUtils {

	/**
	 * 返回时间字符串 yyyyMMddHHmmss
	 * 
	 * @param timeStamp
	 * @return
	 */
	public static String formatTimestampSeconds(long timeStamp) {
		// Example: 0 ms with a UTC+8 default zone gives 19700101080000.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.getDefault());
		return formatter.format(new Date(timeStamp));
	}

	/**
	 * 返回时间字符串 yyyy.MM.dd HH:mm
	 * 
	 * @param date
	 * @return
	 */
	public static String formatMinute(long date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm",
				Locale.getDefault());
		return formatter.format(new Date(date));
	}
}
