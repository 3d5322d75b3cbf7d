/*
 * Detects dual-SIM phones by trying five telephony interfaces through reflection, recording
 * per-slot subscriber and device ids in static fields that PhoneIdentity and getDataSubscriberId
 * read. initSimInfo tries every interface in turn: a later successful attempt overwrites the ids
 * and managers left by an earlier one, and each attempt sets its own availability flag.
 * getResolvedSubscriberId then picks either the data-enabled card or the single-card path,
 * depending on whether any interface succeeded, and keeps the last non-empty result.
 */
package com.fenneza.lib.statistics;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.fenneza.fm.dao.buried.BuriedReporter;
import com.fenneza.fm.dao.buried.BuriedSimBean;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 获取双卡手机IMEI、IMSI的工具
 * 
 */
public final class SimInfo {

	/**
	 * These managers are left by the last attempt that got far enough to assign them;
	 * getDataSubscriberId reads data state through them.
	 */
	private static TelephonyManager telephonyManager1;
	private static TelephonyManager telephonyManager2;
	/**
	 * Slot indices read from the platform's GEMINI_SIM_1 and GEMINI_SIM_2 constants, passed to the
	 * gemini methods.
	 */
	private static int sim1SlotId;
	private static int sim2SlotId;
	private static String phoneServiceName1;
	private static String phoneServiceName2;

	public static String subscriberIdSim1;
	public static String subscriberIdSim2;
	public static String deviceIdSim1;
	public static String deviceIdSim2;
	
	/**
	 * Set only when exactly one slot has a subscriber id; PhoneIdentity uses it as its final
	 * fallback.
	 */
	public static String preferredSubscriberId = "";

	private static String resolvedSubscriberId;// 缓存有效的IMSI

	/**
	 * One flag per interface tried in initSimInfo; a flag is true only when that attempt finished
	 * without an exception.
	 */
	private static boolean geminiApiAvailable = false;
	private static boolean phoneFactoryApiAvailable = false;
	private static boolean defaultApiAvailable = false;
	private static boolean firstSecondaryApiAvailable = false;
	private static boolean msimApiAvailable = false;

	private static boolean initialized = false;

	/**
	 * With any dual-SIM interface available, a fresh lookup tries the data card and falls back to
	 * PhoneIdentity. Without one, the result comes straight from PhoneIdentity.
	 */
	public static String getResolvedSubscriberId() {
		String id;
		if (TextUtils.isEmpty(resolvedSubscriberId)) {
			if (geminiApiAvailable || phoneFactoryApiAvailable ||defaultApiAvailable || 
					firstSecondaryApiAvailable|| msimApiAvailable) {
				id = getDataSubscriberId();
				if (TextUtils.isEmpty(id)) {
					id = PhoneIdentity.getSubscriberId();
				}
				resolvedSubscriberId = id;
			} else {
				resolvedSubscriberId = PhoneIdentity.getSubscriberId();
			}
			return resolvedSubscriberId;
		} else {
			// On later calls through the dual-SIM path, the fresh lookup replaces the cache unless
			// it is empty, but the value cached before this call is returned; the new one is
			// returned on the next call.
			String oldId = resolvedSubscriberId;
			if (geminiApiAvailable || phoneFactoryApiAvailable ||defaultApiAvailable || 
					firstSecondaryApiAvailable|| msimApiAvailable) {
				id = getDataSubscriberId();
				resolvedSubscriberId = id;
				if (TextUtils.isEmpty(resolvedSubscriberId)) {
					resolvedSubscriberId = oldId;
				}
			} else {
				resolvedSubscriberId = PhoneIdentity.getSubscriberId();
				return resolvedSubscriberId;
			}
			return oldId;
		}

	}

	/**
	 * Runs its body once per process; later calls return immediately.
	 */
	public static void initSimInfo() {
		if (initialized) {
			return;
		}

		try {
			telephonyManager1 = (TelephonyManager) StatisticsContext
					.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
			// Gemini attempt: reads the hidden Phone slot constants and calls the slot-indexed
			// gemini methods on the default manager.
			Class<?> c = Class.forName("com.android.internal.telephony.Phone");
			Field fGemini = c.getField("GEMINI_SIM_1");
			fGemini.setAccessible(true);
			sim1SlotId = (Integer) fGemini.get(null);
			fGemini = c.getField("GEMINI_SIM_2");
			fGemini.setAccessible(true);
			sim2SlotId = (Integer) fGemini.get(null);
			Method m = TelephonyManager.class.getDeclaredMethod(
					"getSubscriberIdGemini", int.class);
			subscriberIdSim1 = (String) m.invoke(telephonyManager1, sim1SlotId);
			subscriberIdSim2 = (String) m.invoke(telephonyManager1, sim2SlotId);
			Method deviceId = TelephonyManager.class.getDeclaredMethod(
					"getDeviceIdGemini", int.class);
			deviceIdSim1 = (String) deviceId.invoke(telephonyManager1,
					sim1SlotId);
			deviceIdSim2 = (String) deviceId.invoke(telephonyManager1,
					sim2SlotId);
			// The result is not kept. If the method is absent, the lookup throws and
			// geminiApiAvailable stays false, although the ids above remain assigned.
			Method getPhoneTypeGemini = TelephonyManager.class
					.getDeclaredMethod("getPhoneTypeGemini", int.class);
			// For example, an empty slot 1 with slot 2 set makes slot 2 preferred; when both or
			// neither are set, the preferred id is left as it was.
			if (TextUtils.isEmpty(subscriberIdSim1)
					&& !TextUtils.isEmpty(subscriberIdSim2)) {
				preferredSubscriberId = subscriberIdSim2;
			}
			if (TextUtils.isEmpty(subscriberIdSim2)
					&& !TextUtils.isEmpty(subscriberIdSim1)) {
				preferredSubscriberId = subscriberIdSim1;
			}
			geminiApiAvailable = true;
		} catch (Exception e) {
			geminiApiAvailable = false;
		}
		
		try {
			// PhoneFactory attempt: asks for per-slot service names for slots 0 and 1 and fetches
			// a separate TelephonyManager for each.
			Class<?> c = Class.forName("com.android.internal.telephony.PhoneFactory");
			Method mSN = c.getMethod("getServiceName", String.class, int.class);
			phoneServiceName1 = (String)mSN.invoke(c, Context.TELEPHONY_SERVICE, 0); //获得卡一
			phoneServiceName2 = (String)mSN.invoke(c, Context.TELEPHONY_SERVICE, 1);
			telephonyManager1 = (TelephonyManager) StatisticsContext.getApplication()
					.getSystemService(phoneServiceName1);
			subscriberIdSim1 = telephonyManager1.getSubscriberId();
			deviceIdSim1 = telephonyManager1.getDeviceId();
			telephonyManager2 = (TelephonyManager) StatisticsContext.getApplication()
					.getSystemService(phoneServiceName2);
			subscriberIdSim2 = telephonyManager2.getSubscriberId();
			deviceIdSim2 = telephonyManager2.getDeviceId();
			if (TextUtils.isEmpty(subscriberIdSim1)
					&& !TextUtils.isEmpty(subscriberIdSim2)) {
				preferredSubscriberId = subscriberIdSim2;
			}
			if (TextUtils.isEmpty(subscriberIdSim2)
					&& !TextUtils.isEmpty(subscriberIdSim1)) {
				preferredSubscriberId = subscriberIdSim1;
			}
			phoneFactoryApiAvailable = true;
		} catch (Exception e) {
			phoneFactoryApiAvailable = false;
		}

		try {
			TelephonyManager manager = (TelephonyManager) StatisticsContext.getApplication()
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Default attempt: uses the same gemini slot constants with
			// TelephonyManager.getDefault(int) to get one manager per slot.
			Class<?> c = Class.forName("com.android.internal.telephony.Phone");
			Field field = c.getField("GEMINI_SIM_1");
			field.setAccessible(true);
			sim1SlotId = (Integer) field.get(null);
			field = c.getField("GEMINI_SIM_2");
			field.setAccessible(true);
			sim2SlotId = (Integer) field.get(null);

			Method getDefault = TelephonyManager.class.getMethod("getDefault",
					int.class);
			telephonyManager1 = (TelephonyManager) getDefault.invoke(manager,
					sim1SlotId);
			telephonyManager2 = (TelephonyManager) getDefault.invoke(manager,
					sim2SlotId);
			subscriberIdSim1 = telephonyManager1.getSubscriberId();
			subscriberIdSim2 = telephonyManager2.getSubscriberId();
			deviceIdSim1 = telephonyManager1.getDeviceId();
			deviceIdSim2 = telephonyManager2.getDeviceId();
			if (TextUtils.isEmpty(subscriberIdSim1)
					&& !TextUtils.isEmpty(subscriberIdSim2)) {
				preferredSubscriberId = subscriberIdSim2;
			}
			if (TextUtils.isEmpty(subscriberIdSim2)
					&& !TextUtils.isEmpty(subscriberIdSim1)) {
				preferredSubscriberId = subscriberIdSim1;
			}
			defaultApiAvailable = true;
		} catch (Exception e) {
			defaultApiAvailable = false;
		}

		try {
			TelephonyManager manager = (TelephonyManager) StatisticsContext.getApplication()
					.getSystemService(Context.TELEPHONY_SERVICE);
			// First/secondary attempt: uses getFirst, or the no-argument getDefault when getFirst
			// is missing, paired with getSecondary.
			Method getFirst;
			try {
				getFirst = TelephonyManager.class.getMethod("getFirst");
			} catch (Exception e) {
				getFirst = TelephonyManager.class.getMethod("getDefault");
			}
			Method getSecondary = TelephonyManager.class.getMethod("getSecondary");
			telephonyManager1 = (TelephonyManager) getFirst.invoke(manager);
			telephonyManager2 = (TelephonyManager) getSecondary.invoke(manager);
			subscriberIdSim1 = telephonyManager1.getSubscriberId();
			subscriberIdSim2 = telephonyManager2.getSubscriberId();
			deviceIdSim1 = telephonyManager1.getDeviceId();
			deviceIdSim2 = telephonyManager2.getDeviceId();
			if (TextUtils.isEmpty(subscriberIdSim1)
					&& !TextUtils.isEmpty(subscriberIdSim2)) {
				preferredSubscriberId = subscriberIdSim2;
			}
			if (TextUtils.isEmpty(subscriberIdSim2)
					&& !TextUtils.isEmpty(subscriberIdSim1)) {
				preferredSubscriberId = subscriberIdSim1;
			}
			firstSecondaryApiAvailable = true;
		} catch (Exception e) {
			firstSecondaryApiAvailable = false;
		}
		
		try {
			// MSim attempt: reads ids from the "phone_msim" service. It does not set the managers
			// or preferredSubscriberId, so getDataSubscriberId cannot check data state through it.
			Class<?> MSimTelephonyManagerClass = Class.forName("android.telephony.MSimTelephonyManager");
			Object MSimTelephonyManagerService= StatisticsContext.getApplication().getSystemService("phone_msim");
			Method m_deviceid = MSimTelephonyManagerClass.getMethod("getDeviceId", int.class);
			Method m_subscriberid = MSimTelephonyManagerClass.getMethod("getSubscriberId", int.class);
			deviceIdSim1 = (String)m_deviceid.invoke(MSimTelephonyManagerService, 0);
			deviceIdSim2 = (String)m_deviceid.invoke(MSimTelephonyManagerService, 1);
			subscriberIdSim1 = (String)m_subscriberid.invoke(MSimTelephonyManagerService, 0);
			subscriberIdSim2 = (String)m_subscriberid.invoke(MSimTelephonyManagerService, 1);
			msimApiAvailable = true;
		}catch (Exception e) {
			msimApiAvailable = false;
		}
		// Reported only when at least one device id was found, using the values from the last
		// attempt that set them.
		if (!TextUtils.isEmpty(deviceIdSim1)
				|| !TextUtils.isEmpty(deviceIdSim2)) {
			BuriedReporter.report(new BuriedSimBean(deviceIdSim1,
					deviceIdSim2, subscriberIdSim1, subscriberIdSim2));
		}

		// Set even when every attempt failed, so later calls never retry.
		initialized = true;
	}

	/**
	 * 获得当前被数据流量处于打开状态的卡的IMSI
	 */
	public static String getDataSubscriberId() {
		// If either slot lacks a subscriber id, the phone is treated as single-card.
		if (TextUtils.isEmpty(subscriberIdSim1)
				|| TextUtils.isEmpty(subscriberIdSim2)) {
			return PhoneIdentity.getSubscriberId();// 单卡，或者无卡情况下，返回默认的IMSI
		}
		try {
			if (geminiApiAvailable) {
				Method method = TelephonyManager.class.getDeclaredMethod(
						"getDataStateGemini", int.class);
				// TelephonyManager data states above 1 are DATA_CONNECTED (2) and DATA_SUSPENDED
				// (3), so a slot in either state counts as the data card; slot 1 is checked first.
				if ((Integer) method.invoke(telephonyManager1, sim1SlotId) > 1) {
					return subscriberIdSim1;
				}
				if ((Integer) method.invoke(telephonyManager1, sim2SlotId) > 1) {
					return subscriberIdSim2;
				}
			} else if (phoneFactoryApiAvailable || defaultApiAvailable || firstSecondaryApiAvailable) {
				// Without gemini, data state is read from each slot's own manager, with slot 1
				// checked first.
				if (telephonyManager1.getDataState() > 1) {
					return telephonyManager1.getSubscriberId();
				}
				if (telephonyManager2.getDataState() > 1) {
					return telephonyManager2.getSubscriberId();
				}
			} 
		} catch (Exception e) {
			// Any reflection failure falls back to the single-card lookup.
			return PhoneIdentity.getSubscriberId();
		}
		return PhoneIdentity.getSubscriberId();// 两张卡都没在传数据
	}
}
