/*
 * Computes per-app network byte deltas since the previous call, for apps holding INTERNET
 * permission plus the media uid. uidCache keeps one record per uid across calls, with the last
 * cumulative sent total in lastUpdate and the received total in lastCheck; each call stores the
 * new differences in uploadBefore and downloadBefore. From SDK 18 on, totals come from
 * /proc/uid_stat with TrafficStats as fallback; below that, from TrafficStats alone.
 * TrafficMonitorThread calls getTrafficApps both to take baselines and to get deltas for
 * reporting, so each call consumes the traffic counted since the one before.
 */
package com.fenneza.lib.statistics.traffic;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Process;
import android.util.SparseArray;

import com.fenneza.lib.statistics.StatisticsContext;
import com.fenneza.lib.statistics.model.TrafficRecord;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class TrafficStatsHelper {

	/**
	 * Uids read on every call besides installed apps; the media entry is skipped if getUidForName
	 * returns INVALID_UID.
	 */
	public static TrafficRecord[] systemUids = { new TrafficRecord(
			Process.getUidForName("media"), "media") };

	public static SparseArray<TrafficRecord> uidCache = new SparseArray<TrafficRecord>();

	/**
	 * Added to the installed list once, then cleared.
	 */
	public static List<ApplicationInfo> pendingApps = new ArrayList<ApplicationInfo>();

	/**
	 * Returns only records whose download or upload delta is positive. Any exception stops the
	 * scan and returns what was gathered so far, never null.
	 */
	public static Set<TrafficRecord> getTrafficApps() {
		Set<TrafficRecord> apps = new HashSet<TrafficRecord>();

		try {
			// Uids already counted in this call, so packages that share a uid are read only once.
			SparseArray<TrafficRecord> refUidSet = new SparseArray<TrafficRecord>();

			PackageManager pm = StatisticsContext.getApplication()
					.getPackageManager();
			List<ApplicationInfo> applications = pm
					.getInstalledApplications(0);

			if (pendingApps != null && pendingApps.size() > 0) {
				applications.addAll(pendingApps);
				pendingApps.clear();
			}

			TrafficRecord record = null;
			TrafficRecord mark = null;

			for (ApplicationInfo app : applications) {
				record = uidCache.get(app.uid);
				mark = refUidSet.get(app.uid);

				// A uid without INTERNET permission is skipped unless it is cached or already
				// counted.
				if (null == record && null == mark
						&& pm.checkPermission(Manifest.permission.INTERNET,
								app.packageName) != PackageManager.PERMISSION_GRANTED) {
					continue;
				}

				if (null == record) {
					record = new TrafficRecord();
					record.index = app.uid;
					record.name = app.packageName;
					uidCache.put(app.uid, record);
				}

				if (null == mark) {
					refUidSet.put(app.uid, record);

					long nowUploadTotal = getTxBytes(record.index);
					long nowDownloadTotal = getRxBytes(record.index);

					// A first-seen uid has lastUpdate 0, so its delta is its whole cumulative
					// total, for example 5000 bytes; the baseline call in TrafficMonitorThread
					// absorbs this.
					record.uploadBefore = nowUploadTotal - record.lastUpdate;
					record.lastUpdate = nowUploadTotal;

					record.downloadBefore = nowDownloadTotal
							- record.lastCheck;
					record.lastCheck = nowDownloadTotal;

					if (record.downloadBefore > 0 || record.uploadBefore > 0) {
						apps.add(record);
					}
				}

			}

			for (int nIndex = 0; nIndex < systemUids.length; ++nIndex) {
				record = uidCache.get(systemUids[nIndex].index);
				if (record == null) {
					record = systemUids[nIndex];
				}

				if (record.index != Process.INVALID_UID) {
					long nowUploadTotal = getTxBytes(record.index);
					long nowDownloadTotal = getRxBytes(record.index);

					record.uploadBefore = nowUploadTotal - record.lastUpdate;
					record.lastUpdate = nowUploadTotal;

					record.downloadBefore = nowDownloadTotal
							- record.lastCheck;
					record.lastCheck = nowDownloadTotal;

					if (record.downloadBefore > 0 || record.uploadBefore > 0) {
						apps.add(record);
					}

					uidCache.put(record.index, record);
				}
			}

		} catch (Exception e) {
		}

		return apps;
	}

	private static long getTxBytes(int uid) {
		long l = 0;
		// Below SDK 18, TrafficStats is read directly; a negative result such as
		// TrafficStats.UNSUPPORTED counts as 0.
		if (android.os.Build.VERSION.SDK_INT < 18) {
			long modemTotal = 0;
			try {
				modemTotal = TrafficStats.getUidTxBytes(uid);
			} catch (Exception e) {
			}

			if (modemTotal >= 0) {
				l += modemTotal;
			}
		} else {
			l = readProcTxBytes(uid);
		}
		return l;
	}

	// Reads the per-uid counter from /proc, falling back to TrafficStats.
	private static long readProcTxBytes(int uid) {
		long l = 0;
		BufferedReader rd = null;
		try {
			File sndFile = new File("/proc/uid_stat/" + uid, "tcp_snd");
			rd = new BufferedReader(new FileReader(sndFile));
			// Only the first line is parsed; a missing file or a non-numeric line falls back to
			// TrafficStats.
			l = Long.parseLong(rd.readLine());
		} catch (Exception e) {
			long modemTotal = 0;
			try {
				modemTotal = TrafficStats.getUidTxBytes(uid);
			} catch (Exception ex) {
			}

			if (modemTotal >= 0) {
				l += modemTotal;
			}
		} finally {
			if (rd != null) {
				try {
					rd.close();
				} catch (IOException e) {
				}
			}
		}
		return l;
	}

	private static long getRxBytes(int uid) {
		long l = 0;
		if (android.os.Build.VERSION.SDK_INT < 18) {
			long modemTotal = 0;
			try {
				modemTotal = TrafficStats.getUidRxBytes(uid);
			} catch (Exception e) {
			}

			if (modemTotal >= 0) {
				l += modemTotal;
			}
		} else {
			l = readProcRxBytes(uid);
		}
		return l;
	}

	private static long readProcRxBytes(int uid) {
		long l = 0;
		BufferedReader rd = null;
		try {
			File sndFile = new File("/proc/uid_stat/" + uid, "tcp_rcv");
			rd = new BufferedReader(new FileReader(sndFile));
			// Any exception leads to the fallback here.
			l = Long.parseLong(rd.readLine());
		} catch (Exception e) {
			long modemTotal = 0;
			try {
				modemTotal = TrafficStats.getUidRxBytes(uid);
			} catch (Exception ex) {
			}
			if (modemTotal >= 0) {
				l += modemTotal;
			}
		} finally {
			if (rd != null) {
				try {
					rd.close();
				} catch (IOException e) {
				}
			}
		}
		return l;
	}
	
	/**
	 * Formats the current time as yyyy-MM-dd and parses it back, giving the start of today in
	 * local time in milliseconds, or 0 if parsing fails.
	 */
	public static long getTodayMillis(){
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		String dateStr = sdf.format(cal.getTime());
		long dayMillis = 0;
		try {
			dayMillis = sdf.parse(dateStr).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dayMillis;
	}
	
}
