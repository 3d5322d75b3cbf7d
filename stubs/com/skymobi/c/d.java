// Stand-in for the download/install SDK (com.skymobi): the start-up calls an app makes after its own start.
package com.skymobi.c;

import android.content.Context;

import com.skymobi.install.AppInstallManager;

/**
 * SDK start-up: a(Context) opens the store of downloaded packages' codes, a() starts watching installs.
 */
public final class d {

	public static void a(Context context) {
		PackageCodeStore.init(context);
	}

	public static void a() {
		AppInstallManager.init();
	}
}
