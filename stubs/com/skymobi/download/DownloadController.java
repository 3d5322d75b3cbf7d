// Stand-in for the download/install SDK (com.skymobi): loads images from their URLs into ImageCache.
package com.skymobi.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.skymobi.cache.ImageCache;
import com.skymobi.model.ImageRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadController {
	private final Context context;
	private BitmapCallback callback;

	public DownloadController(Context context) {
		this.context = context;
	}

	public void setCallback(BitmapCallback callback) {
		this.callback = callback;
	}

	/**
	 * Fetches the image on a worker thread; once it is in the cache, the callback is told on the
	 * main thread. A request without a URL, or an image that can't be fetched, is dropped.
	 */
	public void loadImage(ImageRequest request) {
		final String url = request.getUrl();
		if (url == null) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = fetch(url);
				if (bitmap == null) {
					return;
				}
				ImageCache.getInstance(context).put(url, bitmap);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							callback.onBitmapLoaded();
						}
					}
				});
			}
		}.start();
	}

	static Bitmap fetch(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
