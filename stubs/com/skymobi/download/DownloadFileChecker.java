// Stand-in for the download/install SDK (com.skymobi): checks a finished download before install.
package com.skymobi.download;

import android.content.Context;
import android.text.TextUtils;

import com.skymobi.model.AppInfo;
import com.skymobi.util.FileHashUtil;

import java.io.File;

public final class DownloadFileChecker {
	private DownloadFileChecker() {
	}

	/**
	 * The file must exist and not be empty, and when the app carries an MD5 the file must match it.
	 */
	public static boolean isFileReady(Context context, AppInfo info) {
		if (TextUtils.isEmpty(info.filePath)) {
			return false;
		}
		File file = new File(info.filePath);
		if (!file.isFile() || file.length() == 0) {
			return false;
		}
		return info.getMd5() == null || info.getMd5().equalsIgnoreCase(FileHashUtil.md5(file));
	}
}
