// Stand-in for the download/install SDK (com.skymobi): downloads APKs over HTTP into local files.
package com.skymobi.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.skymobi.MP_Application;
import com.skymobi.model.AppInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Starts, pauses and resumes the download of an AppInfo's url into the app's files, and tells the
 * listeners of every change on the main thread.
 */
public final class DownloadStarter {
	private static final List<DownloadListener> listeners = new CopyOnWriteArrayList<DownloadListener>();
	// Packages whose download thread runs; guarded by DownloadStarter.class.
	private static final Set<String> running = new HashSet<String>();

	private DownloadStarter() {
	}

	public static void addListener(DownloadListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static void removeListener(DownloadListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Registers the listener and restarts the downloads left waiting or downloading with no thread
	 * running them; a running one carries on.
	 */
	public static synchronized void startAll(DownloadListener listener) {
		addListener(listener);
		for (AppInfo info : DownloadManager.getInstance().getApps()) {
			if (info.getState() == 0 || info.getState() == -1) {
				start(MP_Application.context, info);
			}
		}
	}

	/**
	 * True when no download runs, so an app still marked as downloading is left over from before
	 * and may be started again.
	 */
	public static synchronized boolean canRestart() {
		return running.isEmpty();
	}

	/**
	 * Acts on the state the caller has just set: 2 pauses the running download after its current
	 * chunk, 1 downloads from the first byte, and any other state resumes after the bytes already
	 * saved. An app whose download already runs carries on.
	 */
	public static synchronized void start(Context context, AppInfo info) {
		DownloadManager.getInstance().addTask(info);
		if (info.getState() == 2) {
			if (!running.contains(info.packageName)) {
				notifyListeners(info);
			}
			return;
		}
		if (!running.add(info.packageName)) {
			return;
		}
		if (info.getState() == 1) {
			info.downloadedSize = 0;
		}
		info.setState(0);
		notifyListeners(info);
		new DownloadThread(context.getApplicationContext(), info).start();
	}

	/** A change that a later one has overtaken by the time the main thread runs is not told again. */
	static void notifyListeners(final AppInfo info) {
		final int state = info.getState();
		final int progress = info.getProgress();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (state != info.getState() || progress != info.getProgress()) {
					return;
				}
				for (DownloadListener listener : listeners) {
					Message message = Message.obtain();
					message.obj = info;
					listener.handleUpdateMessage(message);
				}
			}
		});
	}

	private static final class DownloadThread extends Thread {
		private final Context context;
		private final AppInfo info;

		DownloadThread(Context context, AppInfo info) {
			this.context = context;
			this.info = info;
		}

		@Override
		public void run() {
			boolean paused = false;
			try {
				paused = download();
				if (!paused) {
					info.setProgress(100);
					info.setState(4);
				}
			} catch (IOException e) {
				info.setState(3);
			}
			if (!paused) {
				synchronized (DownloadStarter.class) {
					running.remove(info.packageName);
				}
			}
			notifyListeners(info);
		}

		/** Returns true when the download stopped for a pause. */
		private boolean download() throws IOException {
			File dir = new File(context.getFilesDir(), "download");
			dir.mkdirs();
			File file = new File(dir, info.packageName + ".apk");
			info.filePath = file.getAbsolutePath();
			long from = file.exists() ? Math.min(info.downloadedSize, file.length()) : 0;
			HttpURLConnection connection = (HttpURLConnection) new URL(info.url).openConnection();
			try {
				if (from > 0) {
					connection.setRequestProperty("Range", "bytes=" + from + "-");
				}
				int code = connection.getResponseCode();
				if (code == HttpURLConnection.HTTP_OK) {
					from = 0;
				} else if (code != HttpURLConnection.HTTP_PARTIAL) {
					throw new IOException("HTTP " + code + " for " + info.url);
				}
				long length = connection.getContentLength();
				long total = length < 0 ? info.size : from + length;
				InputStream in = connection.getInputStream();
				RandomAccessFile out = new RandomAccessFile(file, "rw");
				try {
					out.setLength(from);
					out.seek(from);
					info.downloadedSize = from;
					if (info.getState() == 0) {
						info.setState(-1);
					}
					byte[] buffer = new byte[8192];
					int read;
					while ((read = in.read(buffer)) != -1) {
						out.write(buffer, 0, read);
						info.downloadedSize += read;
						int progress = total > 0 ? (int) (info.downloadedSize * 100 / total) : 0;
						synchronized (DownloadStarter.class) {
							if (info.getState() == 2) {
								running.remove(info.packageName);
								return true;
							}
						}
						if (progress != info.getProgress()) {
							info.setProgress(progress);
							notifyListeners(info);
						}
					}
				} finally {
					out.close();
					in.close();
				}
				info.size = info.downloadedSize;
				return false;
			} finally {
				connection.disconnect();
			}
		}
	}
}
