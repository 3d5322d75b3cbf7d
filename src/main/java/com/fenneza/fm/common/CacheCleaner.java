/*
 * When started, deletes each entry directly inside the app's files directory on its own thread.
 */
package com.fenneza.fm.common;

import com.fenneza.FmApplication;

import java.io.File;

/**
 * 清理应用文件目录的线程
 */
final class CacheCleaner extends Thread {

	@Override
	public final void run() {
		File[] files = FmApplication.application.getFilesDir()
				.listFiles();
		for (File file : files) {
			if (file.exists()) {
				file.delete();
			}
		}
	}
}
