// Stand-in for the download/install SDK (com.skymobi): the device's subscriber identity.
package com.skymobi.device;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class DeviceIdentity {
	/** The SIM's subscriber id (IMSI); null when there is no SIM or no permission to read it. */
	public static String imsi;

	public static void read(Context context) {
		TelephonyManager telephony = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			imsi = telephony == null ? null : telephony.getSubscriberId();
		} catch (SecurityException e) {
			imsi = null;
		}
	}
}
