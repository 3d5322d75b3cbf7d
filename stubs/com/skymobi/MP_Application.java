// Stand-in for the download/install SDK (com.skymobi): its application base and start-up.
package com.skymobi;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import com.skymobi.receiver.PackageReciver;

/**
 * The SDK's application base. An app that keeps its own Application starts the SDK with a(), which
 * keeps the context and package the SDK works for and starts watching installs.
 */
public class MP_Application extends Application {
	public static Context context;
	public static String currentPackageName;
	public static int versionCode;
	// Channel and platform the app reports with its downloads; set by the app when it has them.
	public static String channelId;
	public static String platformId;

	public static void a(Application application) {
		context = application;
		currentPackageName = application.getPackageName();
		try {
			versionCode = application.getPackageManager().getPackageInfo(currentPackageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			versionCode = 0;
		}
		IntentFilter packages = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
		packages.addDataScheme("package");
		application.registerReceiver(new PackageReciver(), packages);
	}
}
