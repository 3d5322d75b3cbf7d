/*
 * Appends one timestamped line to a text error log. It prefers a traffic_surface/err_log folder on
 * mounted external storage and otherwise uses the app cache directory. Each call opens the file in
 * append mode, writes the line as UTF-8 and closes it, and any failure is only printed.
 */
package com.fenneza.traffic.surface.common;

import android.os.Environment;
import android.text.TextUtils;

import com.fenneza.FmApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 错误日志记录类
 */
public final class ErrorLogWriter {

	private static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * 记录异常日志
	 */
	public static final void writeErrorLog(String tag) {
		// A null or empty tag writes nothing and touches no files.
		if (!TextUtils.isEmpty(tag)) {
			File dir = null;
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				dir = Environment.getExternalStorageDirectory();
			}
			if (dir != null) {
				dir = new File(dir, "/traffic_surface/err_log/");
				if (!dir.exists()) {
					dir.mkdirs();
				}
			} else {
				dir = FmApplication.application.getCacheDir();
			}
			if (dir != null) {
				FileOutputStream fw = null;
				try {
					File file = new File(dir, "traffic_err.txt");
					if (!file.exists()) {
						file.createNewFile();
					}
					fw = new FileOutputStream(file, true);
					long now = System.currentTimeMillis();
					String time = timestampFormat.format(new Date(now));
					// The line format is the formatted time, two spaces, the tag, then a newline.
					fw.write(new StringBuilder(time).append("  ").append(tag).append('\n').toString().getBytes("utf-8"));
					fw.flush();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (fw != null) {
						try {
							fw.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				
			}
		}
	}
}
