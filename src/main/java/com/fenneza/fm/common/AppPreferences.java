/*
 * Keeps the app's persistent settings and counters in the Prefs key-value store behind static
 * read/write pairs. Most keys add PhoneIdentity.getSubscriberId(), so each subscriber gets its own
 * values. Many keys also embed the current year, month or day, so those counters start over when
 * the calendar moves on, with no explicit reset. Besides plain values it keeps monthly traffic
 * totals, rotating joke and notification counters, and cached responses with age checks. It also
 * builds MD5 request signatures from the channel code, the stored pdKey and a timestamp. Two
 * mutable statics, accumulatedTraffic and bankInIdBuffer, hold in-process state, and
 * recordTrafficAndCheckThreshold counts traffic only after recordTotalTraffic has stored a total
 * for that key.
 */
package com.fenneza.fm.common;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.fenneza.fm.dao.payload.PageDetail;
import com.fenneza.fm.model.TrafficSnapshot;
import com.fenneza.fm.model.Wrapper;
import com.fenneza.lib.net.NetworkState;
import com.fenneza.lib.statistics.PhoneIdentity;
import com.fenneza.lib.prefs.Prefs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SharedPreferences accessor.
 *
 * <p>
 * Each reader/writer wraps <code>com.fenneza.lib.storage.Prefs</code> directly.
 */
public final class AppPreferences {

	/**
	 * Running sum of the amounts passed to recordTrafficAndCheckThreshold since the last threshold
	 * crossing. It lives only in memory, starts at zero in each process and is reset to zero each
	 * time it exceeds 1024.
	 */
	public static long accumulatedTraffic = 0;

	/**
	 * True only when all three hold: this month's traffic error count is at least 3,
	 * markMonthError has not run this month, and the all-time mark count is at most 1. Example:
	 * count 3, no mark this month and a total of 1 gives true. After markMonthError the month flag
	 * makes it false for the rest of the month, and once the total reaches 2 it stays false. The
	 * keys carry only the 1-based month, not the year, so a month's values are read again in the
	 * same month of a later year.
	 */
	public static boolean isMonthErrorBlocked() {
		int monthTrafficErrTimes = Prefs.getInt("MonthTrafficErrTimes"
				+ (new GregorianCalendar().get(Calendar.MONTH) + 1), 0);

		boolean monthErr = Prefs.getBoolean("MonthErrTimes"
				+ (new GregorianCalendar().get(Calendar.MONTH) + 1), false);

		return monthTrafficErrTimes >= 3 && !monthErr
				&& Prefs.getInt("MonthErrTimes_all", 0) <= 1;
	}

	/**
	 * Read-increment-write of this month's error count; the first call in a month stores 1, and
	 * isMonthErrorBlocked compares the count against 3.
	 */
	public static void incrementMonthTrafficErr() {
		int month = new GregorianCalendar().get(Calendar.MONTH) + 1;
		int value = Prefs.getInt("MonthTrafficErrTimes" + month, 0) + 1;
		Prefs.put("MonthTrafficErrTimes" + month, value);
	}

	/**
	 * One call both blocks isMonthErrorBlocked for the current month and moves the all-time count
	 * past the limit of 1 that it allows once this has run twice.
	 */
	public static void markMonthError() {
		int month = new GregorianCalendar().get(Calendar.MONTH) + 1;
		Prefs.put("MonthErrTimes" + month, true);
		int monthAll = Prefs.getInt("MonthErrTimes_all", 0) + 1;
		Prefs.put("MonthErrTimes_all", monthAll);
	}

	/**
	 * Per-subscriber flag; a subscriber id reads false until markLoadingFactoryEntered runs for
	 * that same id.
	 */
	public static boolean isLoadingFactoryEntered() {
		return Prefs.getBoolean("isEnteredLoadingFactory" + PhoneIdentity.getSubscriberId(), false);
	}

	public static void markLoadingFactoryEntered() {
		Prefs.put("isEnteredLoadingFactory" + PhoneIdentity.getSubscriberId(), true);
	}

	public static boolean isReviseActivityEntered() {
		return Prefs.getBoolean("isEnteredReviseActivity" + PhoneIdentity.getSubscriberId(), false);
	}

	public static void markReviseActivityEntered() {
		Prefs.put("isEnteredReviseActivity" + PhoneIdentity.getSubscriberId(), true);
	}

	/**
	 * Stored under one shared key, not per subscriber. getPdKey reads it back with an empty-string
	 * default for the request signatures below.
	 */
	public static void savePdKey(String pdkey) {
		Prefs.put("pdKey", pdkey);
	}

	public static void saveMpVersion(String version) {
		Prefs.put("mp_version", version);
	}

	public static String getMpVersion() {
		return Prefs.getString("mp_version", null);
	}

	public static void saveFreeSetFlag(boolean setFlag) {
		Prefs.put(PhoneIdentity.getSubscriberId() + "freeSetFlag",
				setFlag);
	}

	public static boolean isFreeSetFlag() {
		return Prefs.getBoolean(PhoneIdentity.getSubscriberId() + "freeSetFlag",
				false);
	}

	public static void saveActiveId(int type) {
		Prefs.put("ActiveId", type);
	}

	public static int getActiveId() {
		return Prefs.getInt("ActiveId", 0);
	}

	public static void saveLastUploadId(int id) {
		Prefs.put("LAST_UPLOAD_ID", id);
	}

	public static int getLastUploadId() {
		return Prefs.getInt("LAST_UPLOAD_ID", 0);
	}

	/**
	 * One boolean per id under "FollowedActive_" plus the id; an id that was never saved reads as
	 * false.
	 */
	public static void saveFollowedActive(int id, boolean followed) {
		Prefs.put("FollowedActive_" + id, followed);
	}

	public static boolean isFollowedActive(int id) {
		return Prefs.getBoolean("FollowedActive_" + id, false);
	}

	public static void saveActiveScale(int scale) {
		Prefs.put("ActiveScale", scale);
	}

	public static int getActiveScale() {
		return Prefs.getInt("ActiveScale", 5);
	}

	/**
	 * True until addClearedTraffic first runs, because that method writes false to this key; no
	 * method here sets it back to true.
	 */
	public static boolean isFirstWheelInit() {
		return Prefs.getBoolean("IS_FIRST_WHEEL_INIT", true);
	}

	public static void saveLastManualClearTime() {
		Prefs.put("last_clear_time", System.currentTimeMillis());
	}

	/**
	 * The window depends on NetworkState.longClearInterval. When it is set, the window is
	 * 3600*1000/6 = 600,000 ms, which is ten minutes. Otherwise it is 3600*1000/60 = 60,000 ms,
	 * one minute. With no saved time, the default 0 makes the elapsed time equal to the current
	 * epoch millis, so it reports expired.
	 */
	public static boolean isClearTimeExpired() {
		long last_clear_time = Prefs.getLong("last_clear_time", 0L);
		if (NetworkState.longClearInterval) {
			return System.currentTimeMillis() - last_clear_time > 3600 * 1000 / 6;
		} else {
			return System.currentTimeMillis() - last_clear_time > 3600 * 1000 / 60;
		}
	}

	/**
	 * All-time sum kept by addClearedTraffic; 0 until the first call.
	 */
	public static long getClearedHistoryTraffic() {
		return Prefs.getLong("cleared_history_traffic", 0L);
	}

	/**
	 * The key embeds the year, 1-based month and day, so the value reads 0 on each new day.
	 */
	public static long getClearedTrafficToday() {
		Calendar calendar = new GregorianCalendar();
		int month = calendar.get(Calendar.MONTH) + 1;
		return Prefs.getLong("cleared_traffic_" + calendar.get(Calendar.YEAR)
				+ "_" + month + "_" + calendar.get(Calendar.DAY_OF_MONTH), 0L);
	}

	/**
	 * Reads today's count through getJokeTimesToday and writes count+1 under the same key layout.
	 * Both keys include the current joke_version, so saving a new version starts the count from 0.
	 * With no version saved, string concatenation puts the text "null" into the key.
	 */
	public static void incrementJokeTimes() {
		int times = getJokeTimesToday();
		times++;

		Calendar calendar = new GregorianCalendar();
		int month = calendar.get(Calendar.MONTH) + 1;
		int year = calendar.get(Calendar.YEAR);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		String jokeVersion = Prefs.getString("joke_version", null);
		Prefs.put("joke_times_" + jokeVersion + "_" + year
				+ "_" + month + "_" + day, times);
	}

	/**
	 * Same read-increment-write as incrementJokeTimes but keyed only by date, so the first call of
	 * a day stores 1.
	 */
	public static void incrementNotifyStrTimes() {
		int times = getNotifyStrTimesToday();
		times++;

		Calendar calendar = new GregorianCalendar();
		int month = calendar.get(Calendar.MONTH) + 1;
		int year = calendar.get(Calendar.YEAR);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		Prefs.put("notify_str_times_" + year
				+ "_" + month + "_" + day, times);
	}

	public static String getJokeVersion() {
		return Prefs.getString("joke_version", null);
	}

	public static void saveJokeVersion(String version) {
		Prefs.put("joke_version", version);
	}

	/**
	 * Splits the stored text on the "#$#" separator written by saveJokeContents; the $ is escaped
	 * because split takes a regex. It then picks index times % size, where times is today's count.
	 * Example: three jokes and a count of 4 give index 1. This method does not advance the count,
	 * so the caller runs incrementJokeTimes to rotate to the next joke. Returns null when nothing
	 * is stored or the split yields no entries.
	 */
	public static String getRandomJoke() {
		int times = getJokeTimesToday();

		String jokeContents = Prefs.getPreferences().getString("joke_content", null);
		List<String> strList = null;
		if (jokeContents != null) {
			String[] strArray = jokeContents.split("#\\$#");
			strList = new ArrayList<String>();
			for (String str : strArray) {
				strList.add(str);
			}
		}

		if (strList != null && strList.size() > 0) {
			int d = times % strList.size();
			return "精灵说段子：" + strList.get(d);
		} else {
			return null;
		}
	}

	/**
	 * Appends "#$#" after each joke, including the last one. String.split drops the trailing empty
	 * piece, so ["a","b"] is saved as "a#$#b#$#" and read back as two entries. A joke containing
	 * "#$#" would read back as several entries, and a null list throws NullPointerException at the
	 * loop.
	 */
	public static void saveJokeContents(List<String> jokes) {
		StringBuilder builder = new StringBuilder();
		for (String joke : jokes) {
			builder.append(joke);
			builder.append("#$#");
		}
		// Uses the raw SharedPreferences editor and commit(), which writes synchronously. The
		// clear() afterwards only stages a removal on this editor, and since nothing commits or
		// applies it later, stored values stay as they are.
		SharedPreferences.Editor editor = Prefs.getPreferences().edit();
		editor.putString("joke_content", builder.toString());
		editor.commit();
		editor.clear();
	}

	public static void saveShopType(String str) {
		Prefs.put("shoptype" + PhoneIdentity.getSubscriberId(), str);
	}

	public static String getShopType() {
		return Prefs.getString("shoptype" + PhoneIdentity.getSubscriberId(), null);
	}

	/**
	 * Synchronized so that concurrent first calls cannot each generate and store a different id. A
	 * missing or empty stored id is replaced by a random UUID with its dashes removed (32 hex
	 * characters) and saved per subscriber. Later calls return that same value.
	 */
	public static synchronized String getOrCreateSessionId() {

		String phoneNum = PhoneIdentity.getSubscriberId();

		String sessionId = Prefs.getString("S_SESSION_ID"
				+ phoneNum, null);
		if (TextUtils.isEmpty(sessionId)) {
			sessionId = UUID.randomUUID().toString().replace("-", "");

			Prefs.put("S_SESSION_ID" + phoneNum, sessionId);
		}

		return sessionId;
	}

	/**
	 * Buckets the time since saveLastReviseClickTime into a label: one hour or less gets the
	 * just-now label, three days or more and two days or more get their own labels, and anything
	 * in between goes to the calendar-day check below. Returns null when no positive time is
	 * stored. A saved time in the future gives a negative difference, which lands in the one-hour
	 * bucket.
	 */
	public static String getLastReviseDescription() {
		long last_revise_click_time = Prefs.getLong(
				"last_revise_click_time", 0L);
		String last_text = null;
		if (last_revise_click_time > 0) {
			long long_now = System.currentTimeMillis();
			// The three-day test runs before the two-day test; in the reverse order, a five-day
			// gap would get the two-day label.
			if (long_now - last_revise_click_time <= 3600 * 1000l) {
				last_text = "上次校准 " + "刚刚";
			} else if (long_now - last_revise_click_time >= 24 * 3600 * 1000l * 3) {
				last_text = "上次校准 " + "三天前";
			} else if (long_now - last_revise_click_time >= 24 * 3600 * 1000l * 2) {
				last_text = "上次校准 " + "两天前";
			} else {
				// Only elapsed times between one hour and two days reach this point. Comparing
				// day-of-month picks "today" or "yesterday". An older time, such as 47 hours back
				// on an earlier calendar day, is shown as two days ago.
				Calendar now_cal = new GregorianCalendar();
				Calendar res_cal = new GregorianCalendar();
				res_cal.setTimeInMillis(last_revise_click_time);
				if (now_cal.get(Calendar.DAY_OF_MONTH) == res_cal
						.get(Calendar.DAY_OF_MONTH)) {
					last_text = "上次校准 " + "今天";
				} else {
					// Calendar.add rolls across month ends, so on the 1st the previous day reads
					// as the prior month's last day, such as 31, before the comparison.
					now_cal.add(Calendar.DAY_OF_MONTH, -1);
					if (now_cal.get(Calendar.DAY_OF_MONTH) == res_cal
							.get(Calendar.DAY_OF_MONTH)) {
						last_text = "上次校准 " + "昨天";
					} else {
						last_text = "上次校准 " + "两天前";
					}
				}
			}
		}
		return last_text;
	}

	public static void saveLastReviseClickTime(long last_revise_click_time) {
		Prefs.put(
				"last_revise_click_time",
				last_revise_click_time);
	}

	/**
	 * One-way flag: no method here clears it once markFuture4000000Set has run.
	 */
	public static boolean isFuture4000000Set() {
		return Prefs.getBoolean("FUTURE4000000", false);
	}

	public static void markFuture4000000Set() {
		Prefs.put("FUTURE4000000", true);
	}

	public static void saveLastExchangeSelectTraffic(int traffic) {
		Prefs.put("last_exchange_select_traffic",
				traffic);
	}

	public static int getLastExchangeSelectTraffic() {
		return Prefs.getInt(
				"last_exchange_select_traffic", 0);
	}

	public static void saveLastBankinSelectTraffic(long traffic) {
		Prefs.put("last_bankin_select_traffic",
				traffic);
	}

	public static long getLastBankinSelectTraffic() {
		return Prefs.getLong("last_bankin_select_traffic",
				0L);
	}

	/**
	 * The empty-string default means an unsaved key adds an empty field to every signature source
	 * while keeping the "&" separators in place.
	 */
	private static String getPdKey() {
		return Prefs.getString("pdKey", "");
	}

	/**
	 * The two save methods store this as an int, and it is narrowed back to short here. The
	 * default -1 marks an unsaved value, which hasLocationInfo treats as missing.
	 */
	public static short getOperationInfo() {
		return (short) Prefs.getInt("operation_info"
				+ PhoneIdentity.getSubscriberId(), -1);
	}

	/**
	 * Writes the four location fields under separate per-subscriber keys.
	 * saveProvinceCityOperation writes the same first three keys and leaves the brand value as it
	 * was.
	 */
	public static void saveLocationAndBrand(int province, int city,
			short operation, int pinpaiId) {
		Prefs.put("province_info" + PhoneIdentity.getSubscriberId(),
				province);
		Prefs.put("city_info" + PhoneIdentity.getSubscriberId(), city);
		Prefs.put("operation_info"
				+ PhoneIdentity.getSubscriberId(), Integer.valueOf(operation));
		Prefs.put("pinpai_info" + PhoneIdentity.getSubscriberId(),
				pinpaiId);
	}

	public static void saveProvinceCityOperation(int province, int city,
			short operation) {

		Prefs.put("province_info" + PhoneIdentity.getSubscriberId(),
				province);
		Prefs.put("city_info" + PhoneIdentity.getSubscriberId(), city);
		Prefs.put("operation_info"
				+ PhoneIdentity.getSubscriberId(), Integer.valueOf(operation));

	}

	public static void savePhoneNum(String phoneNum) {
		Prefs.put(PhoneIdentity.getSubscriberId() + "phoneNum",
				phoneNum);
	}

	/**
	 * Returns null without reading when the subscriber id is empty, so a bare "phoneNum" key is
	 * never consulted.
	 */
	public static String getPhoneNum() {
		String phoneNum = PhoneIdentity.getSubscriberId();
		if (!TextUtils.isEmpty(phoneNum)) {
			return Prefs.getString(phoneNum + "phoneNum",
					null);
		} else {
			return null;
		}
	}

	/**
	 * Returns null for a missing or empty number instead of encoding it. getEncodedChannelCode, by
	 * contrast, encodes even an empty code.
	 */
	public static String getEncodedPhoneNum() {
		String phoneNum = getPhoneNum();
		return TextUtils.isEmpty(phoneNum) ? null : HashUtils.base64Encode(phoneNum);
	}

	public static String encodeIfNotEmpty(String value) {
		return TextUtils.isEmpty(value) ? null : HashUtils.base64Encode(value);
	}

	/**
	 * A null or empty code is ignored, so a previously saved code survives.
	 */
	public static void saveChannelCode(String code) {
		if (!TextUtils.isEmpty(code)) {
			Prefs.put("channelCode", code);
		}
	}

	public static String getChannelCode() {
		return Prefs.getString("channelCode", "");
	}

	public static String getEncodedChannelCode() {
		return HashUtils.base64Encode(Prefs.getString("channelCode", ""));
	}

	public static String getInternalChannelId() {
		return Prefs.getString("InternalChannelId", null);
	}

	public static void saveVersion(String version) {
		Prefs.put(PhoneIdentity.getSubscriberId() + "version", version);
	}

	public static String getVersion() {
		return Prefs.getString(PhoneIdentity.getSubscriberId() + "version", null);
	}

	public static void saveOutOrderId(String orderId) {
		Prefs.put(PhoneIdentity.getSubscriberId() + "outOrderID", orderId);
	}

	public static boolean isManualStopped() {
		return Prefs.getBoolean("is_manual_stoped", false);
	}

	public static void saveManualStopped(boolean stopped) {
		Prefs.put("is_manual_stoped", stopped);
	}

	/**
	 * IP-derived location is kept under its own "_ip" keys, separate from the values written by
	 * saveLocationAndBrand.
	 */
	public static void saveProvinceAndCityIp(int provinceIp, int cityIp) {
		Prefs.put("province_info_ip"
				+ PhoneIdentity.getSubscriberId(), provinceIp);
		Prefs.put("city_info_ip" + PhoneIdentity.getSubscriberId(), cityIp);
	}

	public static int getProvinceIpInfo() {
		return Prefs.getInt("province_info_ip"
				+ PhoneIdentity.getSubscriberId(), 0);
	}

	public static int getProvinceInfo() {
		return Prefs.getInt("province_info"
				+ PhoneIdentity.getSubscriberId(), 0);
	}

	/**
	 * The default is 9999, unlike the 0 defaults of the other location getters, so an unsaved city
	 * still counts as positive.
	 */
	public static int getCityInfo() {
		return Prefs.getInt("city_info" + PhoneIdentity.getSubscriberId(),
				9999);
	}

	public static int getPinpaiInfo() {
		return Prefs.getInt("pinpai_info"
				+ PhoneIdentity.getSubscriberId(), 0);
	}

	/**
	 * Because the city default is 9999, the result rests on province and operation when no city is
	 * saved. Province 0 or operation -1 (unsaved) gives false, while province 11 with operation 0
	 * gives true.
	 */
	public static boolean hasLocationInfo() {
		return (getProvinceInfo() > 0 && getCityInfo() > 0 && getOperationInfo() >= 0);
	}

	public static String getExchangeUrls() {
		return Prefs.getString("exchange_urls", null);
	}

	public static void saveExchangeUrls(String urls) {
		Prefs.put("exchange_urls", urls);
	}

	public static String getSecChannelCode() {
		return Prefs.getString(PhoneIdentity.getSubscriberId()
				+ "secChannelCode", null);
	}

	public static void clearSecChannelCode() {
		Prefs.put(PhoneIdentity.getSubscriberId() + "secChannelCode",
				null);
	}

	public static boolean isShortcutCreated() {
		return Prefs.getBoolean("IS_SHORTCUT_CREATED", false);
	}

	public static void markShortcutCreated() {
		Prefs.put("IS_SHORTCUT_CREATED", true);
	}

	public static void saveAnnouncementVersion(String version) {
		Prefs.put("AnnouncementVersion"
				+ PhoneIdentity.getSubscriberId(), version);
	}

	public static String getAnnouncementVersion() {
		return Prefs.getString("AnnouncementVersion"
				+ PhoneIdentity.getSubscriberId(), "");
	}

	public static void saveAnnouncementContent(String content) {
		Prefs.put("AnnouncementContent"
				+ PhoneIdentity.getSubscriberId(), content);
	}

	public static String getAnnouncementContent() {
		return Prefs.getString("AnnouncementContent"
				+ PhoneIdentity.getSubscriberId(), "");
	}

	public static String getRechargeBzesVersion() {
		return Prefs.getString("recharge_bzes_ver"
				+ PhoneIdentity.getSubscriberId(), null);
	}

	public static void saveBankUrls(String urls) {
		Prefs.put("bank_urls", urls);
	}

	public static String getBankUrls() {
		return Prefs.getString("bank_urls", null);
	}

	public static void saveUserId(int userId) {
		Prefs.put("userId", userId);
	}

	public static int getUserId() {
		return Prefs.getInt("userId", 0);
	}

	/**
	 * Read-increment-write per subscriber; the first call returns 1 and the next returns 2.
	 * nextExchangeIndex does the same under its own key.
	 */
	public static int nextBankIndex() {
		int index = Prefs.getInt("BankIndex" + PhoneIdentity.getSubscriberId(), 0) + 1;
		Prefs.put("BankIndex" + PhoneIdentity.getSubscriberId(), index);
		return index;
	}

	public static int nextExchangeIndex() {
		int index = Prefs.getInt("ExchangeIndex" + PhoneIdentity.getSubscriberId(), 0) + 1;
		Prefs.put("ExchangeIndex" + PhoneIdentity.getSubscriberId(), index);
		return index;
	}

	/**
	 * A negative value is ignored and the last saved index is kept; the position and duration
	 * savers below follow the same rule, and all three getters default to 0.
	 */
	public static void saveCurrentPlayingIndex(int index) {
		if (index >= 0) {
			Prefs.put("current_playing_index", index);
		}
	}

	public static void saveCurrentPlayingPosition(int position) {
		if (position >= 0) {
			Prefs.put("current_playing_position", position);
		}
	}

	public static void saveCurrentPlayingDuration(int duration) {
		if (duration >= 0) {
			Prefs.put("current_playing_duration", duration);
		}
	}

	/**
	 * MD5 over the channel code, pdKey, phone number and the timestamp formatted by
	 * DateUtils.formatTimestampSeconds, joined with "&". Without a saved phone number it falls
	 * back to buildBaseSign, which leaves the phone field out entirely. Field order and separators
	 * decide the hash, so changing either changes every signature.
	 */
	public static String buildSignedCodeWithPhone(long timestamp) {
		String signedcode;
		if (TextUtils.isEmpty(getPhoneNum())) {
			signedcode = buildBaseSign(timestamp);
		} else {
			String formatTimeStamp = DateUtils.formatTimestampSeconds(timestamp);
			String source = getChannelCode() + "&" + getPdKey() + "&"
					+ getPhoneNum() + "&" + formatTimeStamp;
			signedcode = HashUtils.md5(source);
		}
		return signedcode;
	}

	/**
	 * Same layout as buildSignedCodeWithPhone with actId in the phone slot; a null or empty actId
	 * falls back to buildBaseSign.
	 */
	public static String buildSignedCode(long timestamp, String actId) {
		String signedcode;
		if (TextUtils.isEmpty(actId)) {
			signedcode = buildBaseSign(timestamp);

		} else {
			String formatTimeStamp = DateUtils.formatTimestampSeconds(timestamp);
			String source = getChannelCode() + "&" + getPdKey() + "&" + actId
					+ "&" + formatTimeStamp;

			signedcode = HashUtils.md5(source);
		}
		return signedcode;
	}

	/**
	 * Builds exactly the same source string and hash as buildSignedCode for the same arguments.
	 */
	public static String buildRequestSign(long timestamp, String actId) {
		String signedcode;
		if (TextUtils.isEmpty(actId)) {
			signedcode = buildBaseSign(timestamp);
		} else {
			String formatTimeStamp = DateUtils.formatTimestampSeconds(timestamp);
			String source = getChannelCode() + "&" + getPdKey() + "&" + actId
					+ "&" + formatTimeStamp;
			signedcode = HashUtils.md5(source);
		}

		return signedcode;
	}

	/**
	 * Three-field form (channel code & pdKey & formatted timestamp), used by all three builders
	 * whenever their extra field is empty.
	 */
	private static String buildBaseSign(long timestamp) {
		String formatTimeStamp = DateUtils.formatTimestampSeconds(timestamp);
		String source = getChannelCode() + "&" + getPdKey() + "&"
				+ formatTimeStamp;
		return HashUtils.md5(source);
	}

	/**
	 * Base64 of the formatted timestamp alone; no stored value takes part.
	 */
	public static String getEncodedTimeCode(long timestamp) {
		String formatTimeStamp = DateUtils.formatTimestampSeconds(timestamp);

		return HashUtils.base64Encode(formatTimeStamp);
	}

	/**
	 * Counterpart of incrementJokeTimes: it reads the same year, 1-based month, day and
	 * joke_version key, defaulting to 0.
	 */
	private static int getJokeTimesToday() {
		Calendar calendar = new GregorianCalendar();
		int month = calendar.get(Calendar.MONTH) + 1;
		int year = calendar.get(Calendar.YEAR);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		String jokeVersion = Prefs.getString("joke_version", null);
		return Prefs.getInt("joke_times_" + jokeVersion + "_"
				+ year + "_" + month + "_" + day, 0);
	}

	public static int getNotifyStrTimesToday() {
		Calendar calendar = new GregorianCalendar();
		int month = calendar.get(Calendar.MONTH) + 1;
		int year = calendar.get(Calendar.YEAR);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		return Prefs.getInt("notify_str_times_" + year
				+ "_" + month + "_" + day, 0);
	}

	public static int getCurrentPlayingIndex() {
		return Prefs.getInt("current_playing_index", 0);
	}

	public static int getCurrentPlayingPosition() {
		return Prefs.getInt("current_playing_position", 0);
	}

	public static int getCurrentPlayingDuration() {
		return Prefs.getInt("current_playing_duration", 0);
	}

	/**
	 * A null or empty URL is ignored, so the previous value stays; saveCurrentPriviewUrl follows
	 * the same rule.
	 */
	public static void saveCurrentJumpUrl(String jumpUrl) {
		if (jumpUrl != null && (!"".equals(jumpUrl))) {
			Prefs.put("current_jump_url", jumpUrl);
		}
	}

	public static String getCurrentJumpUrl() {
		return Prefs.getString("current_jump_url", null);
	}

	public static void saveCurrentPriviewUrl(String previewUrl) {
		if (previewUrl != null && (!"".equals(previewUrl))) {
			Prefs.put("current_priview_url", previewUrl);
		}
	}

	public static String getCurrentPriviewUrl() {
		return Prefs.getString("current_priview_url", null);
	}

	/**
	 * Reads both totals before writing, then adds the same amount to the all-time key and to
	 * today's dated key. It also writes false to IS_FIRST_WHEEL_INIT, which ends the first-run
	 * state that isFirstWheelInit reports. Example: history 500, today 200 and cleared 50 store
	 * 550 and 250.
	 */
	public static void addClearedTraffic(long clearedTraffic) {
		long clearedHistoryTraffic = getClearedHistoryTraffic();
		long clearedTrafficToday = getClearedTrafficToday();

		Prefs.put("cleared_history_traffic",
				clearedHistoryTraffic + clearedTraffic);

		Calendar calendar = new GregorianCalendar();
		int month = calendar.get(Calendar.MONTH) + 1;
		int year = calendar.get(Calendar.YEAR);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		Prefs.put("cleared_traffic_" + year + "_" + month
				+ "_" + day, clearedTrafficToday + clearedTraffic);
		Prefs.put("IS_FIRST_WHEEL_INIT", false);
	}

	/**
	 * Prefers the stored per-subscriber id. If that reads back empty, it falls back to the
	 * in-memory copy from the last createBankInId in this process, or returns null if there is
	 * none.
	 */
	public static String getBankInId() {
		String bankId = Prefs.getString("bank_in_id_" + PhoneIdentity.getSubscriberId(), null);
		if (TextUtils.isEmpty(bankId) && bankInIdBuffer != null) {
			bankId = bankInIdBuffer.toString();
		}
		return bankId;
	}

	/**
	 * In-memory copy of the last id made by createBankInId. resetBankIn does not clear it, and it
	 * is lost when the process ends.
	 */
	private static StringBuffer bankInIdBuffer;

	/**
	 * Generates a 32-character hex id from a random UUID and stores it both in memory and per
	 * subscriber, replacing any previous id.
	 */
	public static void createBankInId() {
		bankInIdBuffer = new StringBuffer(UUID.randomUUID().toString()
				.replace("-", ""));
		Prefs.put("bank_in_id_" + PhoneIdentity.getSubscriberId(),
				bankInIdBuffer.toString());
	}

	public static void saveBankInQuantityR(long quantityR) {
		Prefs.put("bank_in_quantity_R"
				+ PhoneIdentity.getSubscriberId(), quantityR);
	}

	public static long getBankInQuantityR() {
		return Prefs.getLong("bank_in_quantity_R"
				+ PhoneIdentity.getSubscriberId(), 0L);
	}

	/**
	 * Zeroes the quantity and writes null over the stored id; bankInIdBuffer keeps its value.
	 */
	public static void resetBankIn() {
		Prefs.put("bank_in_quantity_R"
				+ PhoneIdentity.getSubscriberId(), 0L);
		Prefs.put("bank_in_id_" + PhoneIdentity.getSubscriberId(), null);
	}

	public static void saveFeedbackList(String feedbackList) {
		if (feedbackList != null) {
			Prefs.put("feedbacklist"
					+ PhoneIdentity.getSubscriberId(), feedbackList);
		}
	}

	public static String getFeedbackList() {
		return Prefs.getString("feedbacklist"
				+ PhoneIdentity.getSubscriberId(), "");
	}

	/**
	 * A negative value is ignored; addDayQuantityR does not apply this check.
	 */
	public static void saveDayQuantityR(long dayQuantityR) {
		if (dayQuantityR >= 0) {
			Prefs.put("save_day_quantity_R"
					+ PhoneIdentity.getSubscriberId(), dayQuantityR);
		}
	}

	/**
	 * Read-add-write: a stored 300 plus an argument of 200 stores 500.
	 */
	public static void addDayQuantityR(long dayQuantityR) {
		dayQuantityR += getDayQuantityR();
		Prefs.put("save_day_quantity_R"
				+ PhoneIdentity.getSubscriberId(), dayQuantityR);
	}

	public static void resetDayQuantityR() {
		saveDayQuantityR(0);
	}

	public static long getDayQuantityR() {
		return Prefs.getLong("save_day_quantity_R"
				+ PhoneIdentity.getSubscriberId(), 0L);
	}

	public static void addDaySaveQuantity(int dayQuantity) {
		dayQuantity += Prefs.getInt("save_day_quantity"
				+ PhoneIdentity.getSubscriberId(), 0);
		Prefs.put("save_day_quantity" + PhoneIdentity.getSubscriberId(),
				dayQuantity);
	}

	public static void resetDaySaveQuantity() {
		Prefs.put("save_day_quantity" + PhoneIdentity.getSubscriberId(),
				0);
	}

	public static void saveReviseErrTime() {
		Prefs.put("ReviseErrTime" + PhoneIdentity.getSubscriberId(),
				System.currentTimeMillis());
	}

	public static long getReviseErrTime() {
		return Prefs.getLong("ReviseErrTime" + PhoneIdentity.getSubscriberId(),
				0L);
	}

	public static void saveLastRechargeNumber(String number) {
		if (number != null) {
			Prefs.put("last_recharge_number", number);
		}
	}

	public static String getLastRechargeNumber() {
		return Prefs.getString("last_recharge_number", null);
	}

	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 ms, used as the age limit for cached responses and as the
	 * minimum revise cycle.
	 */
	private static final long MILLIS_FOR_A_DAY = 86400000L;

	/**
	 * Clamps the cycle to at least one day, so 3,600,000 (one hour) stores 86,400,000 instead.
	 * When nothing is saved, the getter defaults to three days, 259,200,000 ms.
	 */
	public static void saveReviseTimeCycle(long cycle) {
		if (cycle >= MILLIS_FOR_A_DAY) {
			Prefs.put("revise_time_cycle", cycle);
		} else {
			Prefs.put("revise_time_cycle", MILLIS_FOR_A_DAY);
		}
	}

	public static long getReviseTimeCycle() {
		return Prefs.getLong("revise_time_cycle", MILLIS_FOR_A_DAY * 3);
	}

	public static void saveReviseTimeStamp(long timeStamp) {
		Prefs.put(PhoneIdentity.getSubscriberId()
				+ "reviseTimeStamp", timeStamp);
	}

	public static long getReviseTimeStamp() {
		return Prefs.getLong(PhoneIdentity.getSubscriberId()
				+ "reviseTimeStamp", 0L);
	}

	/**
	 * Serialized per subscriber through Prefs.saveObject; a null detail is ignored, so an older
	 * cached response remains. isTrafficReviseExpired reads the save time of this same key.
	 */
	public static void saveReviseResponse(PageDetail detail) {
		if (detail != null) {
			Prefs.saveObject(detail,
					PhoneIdentity.getSubscriberId()
							+ "trafficReviseResponse");
		}
	}

	/**
	 * Casts whatever is stored under the key to PageDetail; an object of another type would throw
	 * ClassCastException.
	 */
	public static PageDetail getTrafficReviseResponse() {
		Serializable pageDetail = Prefs.loadObject(PhoneIdentity.getSubscriberId()
				+ "trafficReviseResponse");
		return pageDetail != null ? (PageDetail) pageDetail : null;
	}

	/**
	 * Expired when the save time lies in the future, as after the clock is set back, or when it is
	 * more than one day old.
	 */
	public static boolean isTrafficReviseExpired() {
		long savedTime = Prefs.getSaveTime(PhoneIdentity.getSubscriberId()
				+ "trafficReviseResponse");
		long now = System.currentTimeMillis();
		return (now < savedTime || (now - savedTime > MILLIS_FOR_A_DAY));
	}

	public static void saveQueryJson(String json) {
		Prefs.put(PhoneIdentity.getSubscriberId() + "queryJson", json);
	}

	/**
	 * Stores the current time next to the value so that isSmsContentModeExpired can age it.
	 */
	public static void saveSmsContentMode(String value) {
		Prefs.put(PhoneIdentity.getSubscriberId()
				+ "smsContentMode_time", System.currentTimeMillis());
		Prefs.put(PhoneIdentity.getSubscriberId()
				+ "smsContentMode", value);
	}

	public static String getSmsContentMode() {
		return Prefs.getString(PhoneIdentity.getSubscriberId()
				+ "smsContentMode", null);
	}

	/**
	 * The value stays valid for twice the revise cycle; with the default three-day cycle that is
	 * six days, 518,400,000 ms. A missing time (0) or a time later than now counts as expired.
	 */
	public static boolean isSmsContentModeExpired() {
		long time = Prefs.getLong(PhoneIdentity.getSubscriberId()
				+ "smsContentMode_time", 0L);
		if (time > 0) {
			long now = System.currentTimeMillis();
			if (now >= time && now - time <= 2 * getReviseTimeCycle()) {
				return false;
			} else {
				return true;
			}
		} else {
			return true;
		}
	}

	public static void setFreeSate(boolean value) {
		Prefs.put(PhoneIdentity.getSubscriberId() + "freeSate", value);
	}

	public static boolean isFreeStateActive() {
		// Requires both the stored flag and HashUtils.isWithinQuietHours(). The flag alone never activates
		// the free state.
		return Prefs.getBoolean(PhoneIdentity.getSubscriberId()
				+ "freeSate", false)
				&& HashUtils.isWithinQuietHours();
	}

	/**
	 * Writes false to a key whose default is true, so needsReviseRefresh returns true until this
	 * has run once; no method here sets it back to true.
	 */
	public static void saveReviseSetState() {
		Prefs.put("neednot_refrash_revise", false);
	}

	public static boolean needsReviseRefresh() {
		return Prefs.getBoolean("neednot_refrash_revise", true);
	}

	/**
	 * Saved under a year and 1-based month key, so getNewPushList returns null after the month
	 * changes until a new list is saved. A null map is ignored.
	 */
	public static void saveNewPushList(
			ConcurrentHashMap<String, Wrapper> newPushList) {
		if (newPushList == null) {
			return;
		}
		Calendar cal = new GregorianCalendar();
		int month = cal.get(Calendar.MONTH) + 1;
		int year = cal.get(Calendar.YEAR);
		Prefs.saveObject(newPushList, year + "_" + month
				+ "NEW_PUSH_LIST_KEY" + PhoneIdentity.getSubscriberId());
	}

	/**
	 * Unchecked cast of the stored object to the map type. The key must match the year, month and
	 * subscriber layout used by saveNewPushList.
	 */
	@SuppressWarnings("unchecked")
	public static ConcurrentHashMap<String, Wrapper> getNewPushList() {
		Calendar cal = new GregorianCalendar();
		int month = cal.get(Calendar.MONTH) + 1;
		int year = cal.get(Calendar.YEAR);
		Serializable map = Prefs.loadObject(year + "_" + month
				+ "NEW_PUSH_LIST_KEY" + PhoneIdentity.getSubscriberId());
		return map != null ? (ConcurrentHashMap<String, Wrapper>) map : null;
	}

	/**
	 * Applies the same one-day and future-time rule as isTrafficReviseExpired to this month's push
	 * list key.
	 */
	public static boolean isNewPushListExpired() {
		Calendar cal = new GregorianCalendar();
		int month = cal.get(Calendar.MONTH) + 1;
		int year = cal.get(Calendar.YEAR);
		long savedTime = Prefs.getSaveTime(year + "_" + month
				+ "NEW_PUSH_LIST_KEY" + PhoneIdentity.getSubscriberId());
		long now = System.currentTimeMillis();
		return (now < savedTime || (now - savedTime > MILLIS_FOR_A_DAY));
	}

	/**
	 * The key joins year, month, subscriber id and "pushLevel" with no separator between month and
	 * subscriber; savePushLevel builds the same string.
	 */
	public static String getPushLevel() {
		Calendar cal = new GregorianCalendar();
		int month = cal.get(Calendar.MONTH) + 1;
		int year = cal.get(Calendar.YEAR);
		return Prefs.getString(year + "_" + month + PhoneIdentity.getSubscriberId()
				+ "pushLevel", null);
	}

	public static void savePushLevel(String level) {
		Calendar cal = new GregorianCalendar();
		int month = cal.get(Calendar.MONTH) + 1;
		int year = cal.get(Calendar.YEAR);
		Prefs.put(year + "_" + month + PhoneIdentity.getSubscriberId()
				+ "pushLevel", level);
	}

	/**
	 * Each call constructs and starts a new CacheCleaner, so calling it twice starts two.
	 */
	public static void startSyncThread() {
		new CacheCleaner().start();
	}

	/**
	 * Read-add-write of this month's total: a stored 1,000 plus 24 writes 1,024.
	 */
	public static void addMonthTraffic(long monthTraffic) {
		Calendar instance = new GregorianCalendar();
		// Keyed by year and 1-based month, e.g. "2026_5month_traffic".
		long month_traffic = Prefs.getLong(instance.get(Calendar.YEAR) + "_"
				+ (instance.get(Calendar.MONTH) + 1) + "month_traffic", 0L);

		Calendar instance2 = new GregorianCalendar();
		Prefs.put(instance2.get(Calendar.YEAR) + "_"
				+ (instance2.get(Calendar.MONTH) + 1)
				+ "month_traffic", month_traffic + monthTraffic);
	}

	/**
	 * Counts a notification setting prompt when fewer than three were shown
	 * this month and none today. The month here is zero-based.
	 */
	public static boolean canAddNotifyCount() {
		Calendar instance = Calendar.getInstance();
		int day = instance.get(Calendar.DAY_OF_MONTH);
		int month = instance.get(Calendar.MONTH);
		int year = instance.get(Calendar.YEAR);
		// The month-count key has no day part and the today key has one, which gives two limits:
		// at most one true per day and at most three per month. Example: a count of 2 and no flag
		// today stores 3 and returns true, and any later call this month returns false.
		int monthCount = Prefs.getInt(year + "_" + month
				+ "monthNotifySetting", 0);
		boolean todayChanged = Prefs.getBoolean(
				year + "_" + month + "_"
						+ day + "notifySetting", false);
		if (monthCount < 3 && !todayChanged) {
			monthCount++;
			Prefs.put(year + "_" + month
					+ "monthNotifySetting", monthCount);
			Prefs.put(year + "_" + month + "_"
					+ day + "notifySetting", true);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Overwrites, rather than adds to, the two stored totals and this month's two used values with
	 * the snapshot's four fields.
	 */
	public static void recordTotalTraffic(TrafficSnapshot model) {
		accumulateTraffic(TRACE_TOTAL, model);
	}

	/**
	 * Scenario codes for accumulateTraffic: TRACE_BANK adds to one monthly counter, and
	 * TRACE_TOTAL overwrites all four stored values.
	 */
	private static final int TRACE_BANK = 1;
	private static final int TRACE_TOTAL = 2;

	/**
	 * In the free state reported by isFreeStateActive, the amount goes in the snapshot's last
	 * constructor slot; otherwise it goes in the third. accumulateTraffic's TRACE_BANK branch then
	 * picks a counter by whether getTxBytes is non-zero. Next, the stored record is loaded, and
	 * the amount is added to accumulatedTraffic only if that record exists with a positive
	 * getRxStart. Exceeding 1024 resets the sum and returns true. Example: amounts of 400, 400,
	 * 400 return false, false, true.
	 */
	public static boolean recordTrafficAndCheckThreshold(long traffic,
			String currentIMSI) {
		TrafficSnapshot m;
		if (isFreeStateActive()) {
			Log.d("oher", "闲时");
			m = new TrafficSnapshot(currentIMSI, 0L, 0L, 0L, traffic);
		} else {
			Log.d("oher", "闲时2");
			m = new TrafficSnapshot(currentIMSI, 0L, traffic, 0L, 0L);
		}
		accumulateTraffic(TRACE_BANK, m);

		TrafficSnapshot tModel = loadTrafficRecord(m.getPackageName());
		boolean willSave = false;
		if (tModel != null && tModel.getRxStart() > 0) {
			accumulatedTraffic += traffic;
			if (accumulatedTraffic > 1 * 1024) {
				accumulatedTraffic = 0;
				willSave = true;
			}
		}
		return willSave;
	}

	/**
	 * Synchronized so that read-add-write on the monthly keys does not interleave between callers
	 * of this method. Monthly keys join a prefix, the package name, the 1-based month and the year
	 * with no separators. A null model is ignored.
	 */
	private static synchronized void accumulateTraffic(int scenario,
			TrafficSnapshot model) {

		if (null == model) {
			return;
		}
		Calendar now = new GregorianCalendar();
		int month = now.get(Calendar.MONTH) + 1;
		int year = now.get(Calendar.YEAR);
		String mt = String.format("traffic_used%s%s%s",
				model.getPackageName(), month, year);
		String fmt = String.format(
				"free_traffic_used%s%s%s", model.getPackageName(),
				month, year);
		switch (scenario) {
		case TRACE_BANK:
			if (model.getTxBytes() != 0) {
				long freeTraffic = Prefs.getLong(fmt, 0L);
				freeTraffic += model.getTxBytes();
				Prefs.put(fmt, freeTraffic);
			} else {
				long monthTraffic = Prefs.getLong(mt, 0L);
				monthTraffic += model.getTxStart();
				Prefs.put(mt, monthTraffic);
			}
			break;
		case TRACE_TOTAL:
			// The total keys carry no month or year, so they persist across months, while the used
			// values go to the current month's keys.
			String mfmt = String.format(
					"traffic_total%s", model.getPackageName());
			String fmfmt = String.format(
					"free_traffic_total%s", model.getPackageName());
			Prefs.put(mfmt, model.getRxStart());
			Prefs.put(mt, model.getTxStart());
			Prefs.put(fmfmt, model.getRxBytes());
			Prefs.put(fmt, model.getTxBytes());
			break;
		}
	}

	/**
	 * Rebuilds, for the given id and the current month, the key names that accumulateTraffic
	 * writes. The total key defaults to -1, so a missing or negative total returns null. The used
	 * keys default to 0, so in a new month a stored total yields a record whose used values are 0.
	 */
	public static TrafficSnapshot loadTrafficRecord(
			String imsi) {
		String mfmt = String.format("traffic_total%s",
				imsi);
		String fmfmt = String.format(
				"free_traffic_total%s", imsi);
		Calendar now = new GregorianCalendar();
		int month = now.get(Calendar.MONTH) + 1;
		int year = now.get(Calendar.YEAR);
		String mt = String.format("traffic_used%s%s%s",
				imsi, month, year);
		String fmt = String.format(
				"free_traffic_used%s%s%s", imsi, month,
				year);
		long t, u, ft, fu;
		t = Prefs.getLong(mfmt, -1L);
		u = Prefs.getLong(mt, 0L);
		ft = Prefs.getLong(fmfmt, -1L);
		fu = Prefs.getLong(fmt, 0L);
		if (t < 0) {
			return null;
		}

		return new TrafficSnapshot(imsi, t, u, ft, fu);
	}

}
