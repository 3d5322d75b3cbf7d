package com.fenneza.lib.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.fenneza.FmApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 应用的键值存储。对象以序列化后的Base64文本保存，并记下保存时间。
 */
public final class Prefs {

	private static final String NAME = "fenneza_prefs";

	private static final String SAVE_TIME = "_save_time";

	public static SharedPreferences getPreferences() {
		return FmApplication.application.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defValue) {
		return getPreferences().getString(key, defValue);
	}

	public static int getInt(String key, int defValue) {
		return getPreferences().getInt(key, defValue);
	}

	public static long getLong(String key, long defValue) {
		return getPreferences().getLong(key, defValue);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return getPreferences().getBoolean(key, defValue);
	}

	public static void put(String key, String value) {
		getPreferences().edit().putString(key, value).commit();
	}

	public static void put(String key, int value) {
		getPreferences().edit().putInt(key, value).commit();
	}

	public static void put(String key, long value) {
		getPreferences().edit().putLong(key, value).commit();
	}

	public static void put(String key, boolean value) {
		getPreferences().edit().putBoolean(key, value).commit();
	}

	/**
	 * 保存对象，同时记录保存时间
	 */
	public static void saveObject(Serializable object, String key) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			out.close();
			getPreferences().edit()
					.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP))
					.putLong(key + SAVE_TIME, System.currentTimeMillis()).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取对象，没有或无法读出时为null
	 */
	public static Serializable loadObject(String key) {
		String text = getString(key, null);
		if (text == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
			try {
				return (Serializable) in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 对象的保存时间，未保存过时为0
	 */
	public static long getSaveTime(String key) {
		return getLong(key + SAVE_TIME, 0L);
	}
}
