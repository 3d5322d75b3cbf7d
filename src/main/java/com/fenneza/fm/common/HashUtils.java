/*
 * Provides string helpers: MD5 as lowercase hex, Base64 encoding through a codec class, and a
 * check of whether the local time falls inside a daily window. The window's start and end come as
 * "HH:mm" strings from the stored PageDetail's cover and url fields. parseMinutes turns each into
 * minutes since midnight.
 */
package com.fenneza.fm.common;

import android.text.TextUtils;
import android.util.Log;

import com.talletra.codec.EncoderException;
import com.talletra.codec.binary.Base64Codec;
import com.fenneza.fm.dao.payload.PageDetail;

import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Date;

/**
 * hash相关操作
 */
public final class HashUtils {

	/**
	 * 用于获取一个String的md5值
	 * 
	 * @param string
	 *            字符串
	 * @return md5十六进制字符串，失败时为null
	 */
	public static String md5(String string) {
		// Any failure, including a null input, ends in the catch and returns null.
		String result = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII input can hash differently
			// across charsets.
			digest.update(string.getBytes());
			byte[] hash = digest.digest();

			StringBuilder hex = new StringBuilder(hash.length * 2);

			for (int i = 0; i < hash.length; i++) {
				// Each byte becomes two hex digits, high nibble first: byte 0x3c appends '3' then
				// 'c'. The 16-byte digest gives 32 characters.
				hex.append(HEX_DIGITS[(hash[i] & 0xf0) >>> 4]);
				hex.append(HEX_DIGITS[hash[i] & 0xf]);
			}

			return hex.toString();
		} catch (Exception e) {
			// 失败时返回null
		}
		return result;

	}

	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	public static boolean isWithinQuietHours() {

		// Returns false when no PageDetail is stored or when either time string is empty.
		PageDetail pageDetail = AppPreferences.getTrafficReviseResponse();

		if (pageDetail != null) {

			Calendar c = Calendar.getInstance();
			c.setTime(new Date(System.currentTimeMillis()));
			int minute = c.get(Calendar.HOUR_OF_DAY) * 60
					+ c.get(Calendar.MINUTE);// 转换为分钟
			if (TextUtils.isEmpty(pageDetail.cover)
					|| TextUtils.isEmpty(pageDetail.url)) {
				return false;
			}
			// Example: start 22:30 (1350) and end 07:00 (420) wrap midnight. Then 23:00 (1380) and
			// 06:00 (360) match, but 12:00 (720) does not.
			int start = parseMinutes(pageDetail.cover);
			int end = parseMinutes(pageDetail.url);
			// Equal start and end cover the whole day; both branches include both ends.
			if (start >= end) {
				// 时间段跨越午夜
				if (minute >= start || minute <= end) {
					return true;
				}
			} else if (minute >= start && minute <= end) {
				Log.d("other", "进的这里");
				return true;
			}
		}
		return false;
	}

	/**
	 * Base64编码
	 * 
	 * @param str
	 *            明文
	 * @return 编码结果
	 */
	public static String base64Encode(String str) {

		Base64Codec hbc = new Base64Codec();
		String result = null;
		try {
			// An EncoderException from the codec yields null instead of propagating.
			result = hbc.encode(str);
		} catch (EncoderException e) {
			result = null;
		}
		return result;

	}
	
	private static int parseMinutes(String hour){
		int minute = 0;
		// Only five-character values are parsed. Any other length, or non-numeric parts, yields 0,
		// which means midnight.
		if(hour.length() == 5){
			String[] timeStamp = hour.split(":");
			try {
				minute = Integer.parseInt(timeStamp[0])*60+Integer.parseInt(timeStamp[1]);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

		}
		return minute;
	}
}
