// Stand-in for the download/install SDK (com.skymobi): told when an app is installed or removed.
package com.skymobi.receiver;

public interface PackageListener {
	void onPackageInstalled(String packageName, int uid);

	void onPackageRemoved(String packageName, int uid);
}
