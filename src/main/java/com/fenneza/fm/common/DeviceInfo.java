/*
 * Gathers device facts once, in a static initializer that runs on first use of the class, and
 * exposes them as public static fields. FmApplication.application must already be set by then. The
 * initializer also initializes NetworkState. getCarrierType reduces the network code to a small
 * carrier number.
 */
package com.fenneza.fm.common;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.fenneza.FmApplication;
import com.fenneza.lib.net.NetworkState;
import com.fenneza.lib.statistics.PhoneIdentity;

/**
 * 设备信息
 */
public final class DeviceInfo {

	/**
	 * 分页数量
	 */
	public static short pageSize = 100;

	/** 设备生产商 */
	public static String manufacturer;

	/** 设备型号 */
	public static String model;

	/** 版本号 */
	public static int sdkVersion;

	/** MAC地址 */
	public static String macAddress;

	/** 屏幕宽度 */
	public static short screenWidth;

	/** 屏幕高度 */
	public static short screenHeight;

	/**
	 * 密度级别
	 * 
	 * <p><code>0 低密度</code></p>
	 * <p><code>1 中密度</code></p>
	 * <p><code>2 高密度</code></p>
	 * <p><code>3 超高密度</code></p>
	 */
	public static byte densityLevel;

	/** 包名 */
	public static String packageName;

	static {
		NetworkState.init(FmApplication.application);
		// 初始化变量
		manufacturer = Build.MANUFACTURER.length() > 32 ? Build.MANUFACTURER
				.substring(0, 32) : Build.MANUFACTURER;
		model = Build.MODEL.length() > 32 ? Build.MODEL.substring(0, 32)
				: Build.MODEL;

		sdkVersion = Build.VERSION.SDK_INT;
		WifiManager wifi = (WifiManager) FmApplication.application
				.getSystemService(Context.WIFI_SERVICE);
		if (wifi != null) {
			WifiInfo wifiInfo = wifi.getConnectionInfo();
			if (wifiInfo != null) {
				// macAddress stays null when there is no Wi-Fi service or no connection info.
				macAddress = wifiInfo.getMacAddress();
			}
		}
		DisplayMetrics metrics = FmApplication.application
				.getResources().getDisplayMetrics();
		screenWidth = (short) metrics.widthPixels;
		screenHeight = (short) metrics.heightPixels;
		// 考虑到1.5及其他情况
		if (metrics.density <= 0.750001F) {
			// The small margins absorb float rounding: density 0.75 gives 0, 1.0 gives 1, 1.5
			// gives 2, and 2.0 or more gives 3.
			densityLevel = 0;
		} else if (metrics.density <= 1.000001F) {
			densityLevel = 1;
		} else if (metrics.density <= 1.500001F) {
			densityLevel = 2;
		} else {
			densityLevel = 3;
		}

		packageName = FmApplication.application
				.getPackageName();
	}

	/**
	 * 获得运营商类型
	 * 
	 * @return 0 移动、1 联通、2 电信、3 其他
	 */
	public static char getCarrierType() {
		// Starts from the configuration MNC. When the subscriber ID is longer than 5 characters,
		// its characters at index 3 and 4 replace that value. A subscriber ID whose fourth and
		// fifth characters are 01 gives 1. A parse or lookup failure keeps the configuration
		// value.
		int mnc = FmApplication.application.getResources()
				.getConfiguration().mnc;
		try {
			String cardNum = PhoneIdentity.getSubscriberId();
			if (!TextUtils.isEmpty(cardNum) && cardNum.length() > 5) {
				// cardNum前5位是移动国家号码及移动网号
				String no = cardNum.subSequence(3, 5).toString();
				int netNo = Integer.parseInt(no);
				if (netNo != mnc) {
					mnc = netNo;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// MNC 1 or 6 gives 1; 3, 5 or 99 gives 2; 0, 2 or 7 gives 0; any other value keeps 3. The
		// int is cast to char, so callers get code point 1, not the digit character '1'.
		int result = 3;
		switch (mnc) {
			// 联通
			case 6:
			case 1:
				result = 1;
				break;
			// 电信
			case 5:
			case 3:
			case 99:
				result = 2;
				break;
			// 移动
			case 0:
			case 2:
			case 7:
				result = 0;
				break;
			default:
				break;

		}

		return (char) result;
	}
}
