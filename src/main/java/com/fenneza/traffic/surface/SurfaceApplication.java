/*
 * Process-wide startup. The constructor installs the crash handler before onCreate runs. onCreate
 * does its setup only when the package name matches the listed one. It then reads an id and key
 * from a bundled asset and initializes the libraries with them, falling back to a fixed pair on
 * any failure. After that it registers a launch callback and may show a reminder notification.
 */
package com.fenneza.traffic.surface;

import android.app.Application;
import android.text.TextUtils;

import com.fenneza.FmApplication;
import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.listener.ListenerRegistry;
import com.fenneza.fm.listener.PushManager;
import com.fenneza.lib.net.NetworkState;
import com.fenneza.lib.statistics.PhoneIdentity;
import com.fenneza.traffic.surface.common.BackgroundSyncThread;
import com.fenneza.traffic.surface.common.CrashHandler;
import com.fenneza.traffic.surface.common.FloatWindow;
import com.fenneza.traffic.surface.common.NotificationHelper;
import com.skymobi.MP_Application;

import java.io.IOException;
import java.io.InputStream;

public class SurfaceApplication extends Application {

	public SurfaceApplication() {
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.install();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if ("com.fenneza.traffic.surface".equals(getApplicationInfo().packageName)) {
			InputStream is = null;
			try {
				is = SurfaceApplication.this.getAssets().open("fenneza_fm_info");
				int lengh = is.available();
				byte[] buffer = new byte[lengh];
				is.read(buffer);
				String result = new String(buffer, "UTF-8");
				// The asset holds two values separated by "$$", so "abc $$ def" yields "abc" and
				// "def" after trimming. A missing asset or fewer than two parts throws, and the
				// fixed pair in the catch block is used instead.
				final String[] datas = result.split("\\$\\$");
				final String appId = datas[0].trim();
				final String appKey = datas[1].trim();
				SurfaceApplication.initialize(this, appId, appKey);
			} catch (Exception e1) {
				SurfaceApplication.initialize(this, "YOUR_APP_ID", "YOUR_APP_KEY");
			} finally {
				// Closing is done in finally so the stream is released on both paths, and a
				// failure to close is ignored.
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
				}
			}
			PushManager mgr = PushManager.getInstance();
			ListenerRegistry.callback = new LaunchCallback(this);
			// The reminder needs a known subscriber, no push record, room in the notification
			// count and the launcher in the foreground. All four must hold.
			if (!TextUtils.isEmpty(PhoneIdentity.getSubscriberId())) {
				mgr = PushManager.getInstance();
				if (!mgr.hasPushRecord() && AppPreferences.canAddNotifyCount()
						&& NotificationHelper.isLauncherForeground()) {
					NotificationHelper.showNoPlanTip();
				}
			}
			com.skymobi.c.d.a(getBaseContext());
			com.skymobi.c.d.a();
		}
	}

	/**
	 * Order matters here: the library is initialized with the id and key before network state is
	 * enabled and before the float window refresh and the background sync start.
	 */
	private static void initialize(Application application, String appId,
			String appKey) {
		MP_Application.a(application);
		FmApplication.initialize(application, appId, appKey);

		NetworkState.enabled = true;

		FloatWindow.scheduleRefresh();
		BackgroundSyncThread.startSync();
	}
}
