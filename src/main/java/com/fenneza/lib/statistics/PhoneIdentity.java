/*
 * Supplies the device id and subscriber id from TelephonyManager, falling back to a value stored
 * in Prefs or to the dual-SIM values from SimInfo when the system returns none.
 */
package com.fenneza.lib.statistics;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.fenneza.FmApplication;
import com.fenneza.lib.prefs.Prefs;

/**
 * 手机身份识别
 * 
 */
public final class PhoneIdentity {

	/**
	 * Kept after the first non-empty result, so the system is asked again only while this is
	 * empty.
	 */
	private static String imei;
	
	public static String getImei() {
		if (TextUtils.isEmpty(imei)) {
			TelephonyManager telephonyManager = (TelephonyManager) StatisticsContext.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
			imei = telephonyManager.getDeviceId();
			// An empty id falls back to the copy saved in Prefs by an earlier read, and a
			// non-empty id refreshes that copy.
			if(TextUtils.isEmpty(imei)){
				imei = Prefs.getString("imei", null);
			}else{
				Prefs.put("imei", imei);
			}
		}
		return imei;
	}
	
	private static String cachedSubscriberId = "";//缓存IMSI

	/**
	 * The lookup order is the system value, then slot 1, then slot 2, then the last good result,
	 * then SimInfo.preferredSubscriberId; only a non-empty system or slot value updates the cache.
	 */
	public static String getSubscriberId() {
		TelephonyManager telephonyManager = (TelephonyManager) FmApplication.application.getSystemService(Context.TELEPHONY_SERVICE);
		String subscriberId = telephonyManager.getSubscriberId();
		if (TextUtils.isEmpty(subscriberId)) {
			subscriberId = SimInfo.subscriberIdSim1;
			if (TextUtils.isEmpty(subscriberId)) {
				subscriberId = SimInfo.subscriberIdSim2;
				if (TextUtils.isEmpty(subscriberId)) {
					if (TextUtils.isEmpty(cachedSubscriberId)) {
						return SimInfo.preferredSubscriberId;
					} else {
						return cachedSubscriberId;
					}
				}
			}
		}
		cachedSubscriberId = subscriberId;
		return subscriberId;
	}

}
