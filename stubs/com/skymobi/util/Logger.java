// Stand-in for the download/install SDK (com.skymobi): its log.
package com.skymobi.util;

import android.util.Log;

public final class Logger {
	private Logger() {
	}

	public static void log(String tag, String message) {
		Log.d(tag, message);
	}
}
