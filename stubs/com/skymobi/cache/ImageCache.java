// Stand-in for the download/install SDK (com.skymobi): bitmaps loaded from URLs, kept in memory.
package com.skymobi.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

public final class ImageCache {
	private static ImageCache instance;

	// The most recently used 64 bitmaps, keyed by their URL.
	private final LruCache<String, Bitmap> bitmaps = new LruCache<String, Bitmap>(64);

	private ImageCache() {
	}

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	public Bitmap get(String url) {
		return bitmaps.get(url);
	}

	public void put(String url, Bitmap bitmap) {
		bitmaps.put(url, bitmap);
	}
}
