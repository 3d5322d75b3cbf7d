/*
 * Supplies bitmaps read from classpath resources under the surface pic folder, scaled down for
 * low-density screens, plus one lazily loaded light font from the app's assets.
 */
package com.fenneza.traffic.surface.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;

import com.skymobi.MP_Application;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TrafficResources {
	
	private static Typeface cachedTypeface;
	
	public static Bitmap loadScaledBitmap(final String resId) {
		Bitmap src;
		final byte[] data = readResourceBytes(resId);
		src = null;
		if (null != data)
			src = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (null != src) {
			float scale = 0.0F;
			// The scale comes from screen density: below 1.5 it is 0.3, exactly 1.5 it is 0.66,
			// above 1.5 it is 1.0. So at density 1.0 a 100x100 image becomes 30x30, at 1.5 it
			// becomes 66x66, and above 1.5 the source is returned unchanged.
			if (DimensionUtil.displayMetrics.density < 1.5D)
				scale = 0.3F;
			else if (DimensionUtil.displayMetrics.density == 1.5D)
				scale = 0.66F;
			else if (DimensionUtil.displayMetrics.density > 1.5D)
				scale = 1.0F;
			if (scale < 1.0F) {
				final Matrix matrix = new Matrix();
				matrix.postScale(scale, scale);
				final Bitmap result = Bitmap.createBitmap(src, 0, 0, src.getWidth(), 
						src.getHeight(), matrix, true);
				// The unscaled source is recycled, so only the returned bitmap is usable
				// afterwards.
				src.recycle();
				src = result;
			}
		}
		return src;
	}
	
	public static Typeface getTypeface() {
		// The font is created on the first call and the same Typeface is returned after that.
		if (cachedTypeface == null) {
			cachedTypeface = Typeface.createFromAsset(MP_Application.context.getAssets(),
					"fonts/Helvetica_Light.ttf");
		}
		return cachedTypeface;
	}
	
	private static byte[] readResourceBytes(final String resId) {
		byte[] result;
		InputStream is;
		result = null;
		is = null;
		final String path = "/com/fenneza/traffic/surface/pic/" + resId;
		try {
			is = TrafficResources.class.getResourceAsStream(path);
			// A missing resource yields null, which loadScaledBitmap passes on as a null bitmap.
			if (null == is)
				return null;
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			final byte[] buffer = new byte[4096];
			int count;
			while ((count = is.read(buffer)) != -1)
				out.write(buffer, 0, count);
			result = out.toByteArray();
		} catch (final IOException ioexception1) {
			ioexception1.printStackTrace();
		} finally {
			if (null != is)
				try {
					is.close();
				} catch (final IOException nothing) {
				}
		}
		return result;
	}
	
}
