// Stand-in for the download/install SDK (com.skymobi): an app to download and install.
package com.skymobi.model;

/**
 * The server's description of an app plus the state of its download. Its icon URL is the image
 * request it extends; url is the APK's address.
 */
public class AppInfo extends ImageRequest {
	private static final long serialVersionUID = 1L;

	public String packageName;
	public String appName;
	public String description;
	public String extraInfo;
	public int versionCode;
	public String versionName;
	public String url;
	/** Expected MD5 of the APK, or the MD5 of the finished download. */
	public String md5;
	public long size;
	public long downloadedSize;
	public String filePath;
	public String channelId;
	public String platformId;
	public int iconResId;

	/** Server fields of the download reward. */
	public int visible;
	public int status;
	public int giftTraffic;
	public int rewardId;
	public String userId;
	public String groupId;
	public String token;

	/** -1 downloading, 0 waiting, 1 not downloaded, 2 paused, 3 failed, 4 downloaded, 6 installed. */
	private int state = 1;
	private int progress;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/** Percent downloaded, 0 to 100. */
	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	@Override
	public String getName() {
		return appName;
	}
}
