// Stand-in for the download/install SDK (com.skymobi): told when a requested image is in the cache.
package com.skymobi.download;

public interface BitmapCallback {
	void onBitmapLoaded();
}
