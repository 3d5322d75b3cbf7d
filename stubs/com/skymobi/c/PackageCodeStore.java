// Stand-in for the download/install SDK (com.skymobi): the MD5 of each downloaded APK, by package.
package com.skymobi.c;

import android.content.Context;
import android.content.SharedPreferences;

public final class PackageCodeStore {
	private static SharedPreferences preferences;

	private PackageCodeStore() {
	}

	public static void init(Context context) {
		if (preferences == null) {
			preferences = context.getApplicationContext()
					.getSharedPreferences("package_code_store", Context.MODE_PRIVATE);
		}
	}

	public static void putMd5(String packageName, String md5) {
		preferences.edit().putString(packageName, md5).commit();
	}

	/** Null when no MD5 is kept for the package. */
	public static String getMd5(String packageName) {
		return preferences.getString(packageName, null);
	}
}
