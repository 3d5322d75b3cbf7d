/*
 * Measures device traffic between reports and turns it into per-app records and push
 * notifications. While statistics are active, the thread's run loop calls reportTraffic and then
 * waits up to 5000 ms. reportTraffic blocks overlapping calls, keeps the baseline of collector
 * totals in lastSnapshotA (received) and lastSnapshotB (sent), and passes each delta to
 * dispatchTraffic. dispatchTraffic records that delta through AppPreferences, may change the push
 * level and post a snapshot to TrafficReportHandler on the main looper, then splits the delta
 * across apps from TrafficStatsHelper and saves it to TrafficStore2. Every field is static, so all
 * instances share the same state.
 */
package com.fenneza.lib.statistics.traffic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.dao.push.PushFetchTask;
import com.fenneza.fm.dao.push.PushPolicy;
import com.fenneza.fm.listener.ListenerRegistry;
import com.fenneza.fm.listener.PushManager;
import com.fenneza.fm.listener.ResultListener;
import com.fenneza.fm.model.ActionParams;
import com.fenneza.fm.model.TrafficSnapshot;
import com.fenneza.lib.net.NetworkState;
import com.fenneza.lib.statistics.PhoneIdentity;
import com.fenneza.lib.statistics.SimInfo;
import com.fenneza.lib.statistics.StatisticsConfig;
import com.fenneza.lib.statistics.StatisticsContext;
import com.fenneza.lib.statistics.StatisticsManager;
import com.fenneza.lib.statistics.database.TrafficStore2;
import com.fenneza.lib.statistics.model.TrafficRecord;

import java.util.Map;
import java.util.Set;

public final class TrafficMonitorThread extends Thread implements
		Thread.UncaughtExceptionHandler {

	/**
	 * Wait passed to StatisticsManager.waitInterval by run while statistics are inactive.
	 */
	public static long reportInterval = 300000L;

	/**
	 * Stays true until a flag-1 or flag-2 report takes its first baseline; the size guard in
	 * reportTraffic is skipped while it is set.
	 */
	public static boolean firstReport = true;

	public static long lastSnapshotA = 0;
	public static long lastSnapshotB = 0;

	/**
	 * Network type seen at the end of the previous reportTraffic call; the starting value -10
	 * means the first call is never treated as following type 1.
	 */
	public static int lastNetworkType = -10;
	
	/**
	 * The getTxStartKb value of the last snapshot that passed the 5120 change check in
	 * dispatchTraffic.
	 */
	private static long lastNotifiedBytes = 0L;

	/**
	 * Reentrancy flag, false while a reportTraffic call is in progress, so a concurrent call
	 * returns at once instead of counting the same delta twice.
	 */
	public static boolean running = true;

	/**
	 * Bound to the main looper, so listener callbacks from TrafficReportHandler run on the main
	 * thread rather than on this worker.
	 */
	private static Handler HANDLER = new TrafficReportHandler(
			Looper.getMainLooper());

	public TrafficMonitorThread() {
		super();
		this.setName("TrafficThread");
	}

	/**
	 * nFlag chooses the path: 1 reports only when NetworkState.networkType is 1 and prefers the
	 * data-SIM subscriber id, 2 reports with the resolved id, 3 syncs again and reports, and any
	 * other value only syncs.
	 */
	public static void reportTraffic(int nFlag) {
		synchronized (TrafficMonitorThread.class) {
			if (!running) {
				return;
			}
			running = false;
		}
		try {

			// Size guard: after the first report, unless the previous call saw network type 1,
			// combined growth above 10485760 bytes is not reported. Instead the baseline and
			// per-app counters move forward and the call ends. Example: baseline 0/0 with totals
			// of 8388608 rx and 3145728 tx gives 11534336, which is dropped.
			if (!firstReport && (lastNetworkType != 1)) {

				long totalRxBytes = 0;
				long totalTxBytes = 0;
				synchronized (StatisticsConfig.statsCollector) {
					totalRxBytes = StatisticsConfig.statsCollector.rxBytes;
					totalTxBytes = StatisticsConfig.statsCollector.txBytes;
					// Wakes any thread waiting on the collector's monitor once the totals are
					// read.
					StatisticsConfig.statsCollector.notifyAll();
				}

				if (((totalRxBytes - lastSnapshotA) + (totalTxBytes - lastSnapshotB)) > 10485760L) {
					lastSnapshotA = StatisticsConfig.statsCollector.rxBytes;
					lastSnapshotB = StatisticsConfig.statsCollector.txBytes;

					TrafficStatsHelper.getTrafficApps();

					return;
				}
			}

			StatisticsManager.syncTrafficState();

			switch (nFlag) {
			case 1:
				// On the first report the baseline and per-app counters absorb everything counted
				// so far, so the dispatch below sees only new traffic.
				if (firstReport) {
					synchronized (StatisticsConfig.statsCollector) {
						lastSnapshotA = StatisticsConfig.statsCollector.rxBytes;
						lastSnapshotB = StatisticsConfig.statsCollector.txBytes;

						StatisticsConfig.statsCollector.notifyAll();
					}

					TrafficStatsHelper.getTrafficApps();
					firstReport = false;
				}

				if (NetworkState.networkType == 1) {
					// The subscriber id falls back from the data SIM, to the resolved id, to
					// PhoneIdentity.
					String iSubscribeId = SimInfo.getDataSubscriberId();
					String gSubscribeId = SimInfo.getResolvedSubscriberId();
					if (TextUtils.isEmpty(gSubscribeId)) {
						gSubscribeId = PhoneIdentity.getSubscriberId();
					}


					dispatchTraffic(NetworkState.networkType,
							TextUtils.isEmpty(iSubscribeId) ? gSubscribeId
									: iSubscribeId);
				}
				break;
			case 2:
				if (firstReport) {
					synchronized (StatisticsConfig.statsCollector) {
						lastSnapshotA = StatisticsConfig.statsCollector.rxBytes;
						lastSnapshotB = StatisticsConfig.statsCollector.txBytes;

						StatisticsConfig.statsCollector.notifyAll();
					}

					TrafficStatsHelper.getTrafficApps();
					firstReport = false;

					// Unlike flag 1, the first flag-2 call stops once the baseline is taken.
					return;
				}

				String subscriberId = null;

				subscriberId = SimInfo.getResolvedSubscriberId();
				if (TextUtils.isEmpty(subscriberId)) {
					subscriberId = PhoneIdentity.getSubscriberId();
				}

				dispatchTraffic(
						NetworkState.networkType,
						subscriberId);

				break;
			case 3: {
				StatisticsManager.syncTrafficState();



				String gSubscribeId1 = SimInfo
						.getResolvedSubscriberId();
				if (TextUtils.isEmpty(gSubscribeId1)) {
					gSubscribeId1 = PhoneIdentity.getSubscriberId();
				}


				dispatchTraffic(NetworkState.networkType, gSubscribeId1);
			}

				break;

			}
		} finally {
			// Runs on every exit, including early returns and exceptions, so the guard at the top
			// is reopened.
			lastNetworkType = NetworkState.networkType;
			synchronized (TrafficMonitorThread.class) {
				running = true;
			}
		}
	}

	/**
	 * Reports how much the collector totals grew since lastSnapshotA/B, tagged with reportType and
	 * subscriberId; nothing happens unless rx or tx grew.
	 */
	private static void dispatchTraffic(int reportType, String subscriberId) {
		long totalRxBytes = 0;
		long totalTxBytes = 0;
		synchronized (StatisticsConfig.statsCollector) {
			totalRxBytes = StatisticsConfig.statsCollector.rxBytes;
			totalTxBytes = StatisticsConfig.statsCollector.txBytes;
			StatisticsConfig.statsCollector.notifyAll();
		}

		long totalRx = totalRxBytes - lastSnapshotA;
		long totalTx = totalTxBytes - lastSnapshotB;

		if (totalRx > 0 || totalTx > 0) {

			// The baseline moves before anything else, so a later step cannot cause the same bytes
			// to be handed on again.
			lastSnapshotA = totalRxBytes;
			lastSnapshotB = totalTxBytes;

			// When one counter grew and the other went negative, this re-baselines and, if sending
			// is enabled, refreshes the per-app counters without saving anything.
			if (totalRx < 0 || totalTx < 0) {
				synchronized (StatisticsConfig.statsCollector) {
					lastSnapshotA = StatisticsConfig.statsCollector.rxBytes;
					lastSnapshotB = StatisticsConfig.statsCollector.txBytes;
					StatisticsConfig.statsCollector.notifyAll();
				}

				if (StatisticsConfig.sendEnabled) {
					TrafficStatsHelper.getTrafficApps();
				}

			} else {
				if (StatisticsConfig.reportEnabled) {

					PushManager.getInstance();

					Map<String, ResultListener> listeners = PushManager
							.getListeners();

					if (listeners != null && listeners.size() > 0) {
						// Records the delta for this subscriber; the returned flag gates the
						// snapshot and push handling below.
						boolean success = AppPreferences
								.recordTrafficAndCheckThreshold(
										(totalRx + totalTx), subscriberId);

						if (success) {
							TrafficSnapshot trafficResult = AppPreferences
									.loadTrafficRecord(subscriberId);

							if (trafficResult != null) {
								// The push level is re-evaluated only when getTxStartKb has moved
								// by at least 5120 since the last evaluation, for example from
								// 10000 to 15120.
								if (Math
												.abs(trafficResult.getTxStartKb()
														- lastNotifiedBytes) >= 1024*5) {
									lastNotifiedBytes = trafficResult
											.getTxStartKb();
									
									String srcStatus = AppPreferences.getPushLevel();
									String dstStatus = PushPolicy.statusKey(trafficResult);
									
									// A first-ever level is stored and fetched without notifying
									// anyone; only a change from an existing level also notifies
									// the user.
									if (srcStatus == null) {
										AppPreferences.savePushLevel(dstStatus);

										new PushFetchTask().execute(0);									
									} else if (!srcStatus.equals(dstStatus)) {
										AppPreferences.savePushLevel(dstStatus);
										
										new PushFetchTask().execute(0);	

										if (ListenerRegistry.callback != null) {
											ActionParams action = PushPolicy
													.messageFor(dstStatus);

											ListenerRegistry.callback.notifyUser(
													action.message, action.showDialog,
													action.targetClass, action.dismissOnClick);
										}
									}				
								}			

								// Posted whenever a snapshot loads, even if the 5120 check failed;
								// the handler then calls onResult(0) on each listener.
								Message trafficMsg = new Message();

								trafficMsg.obj = trafficResult;
								HANDLER.sendMessage(trafficMsg);
							}
						}
					}
				}

				if (StatisticsConfig.sendEnabled) {
					// Per-app deltas since the last getTrafficApps call. These are shared uidCache
					// records, so the after-values set below stay on them.
					Set<TrafficRecord> records = TrafficStatsHelper
							.getTrafficApps();

					if (records.size() > 0) {
						long totalDown = 0;
						long totalUp = 0;
						for (TrafficRecord record : records) {
							totalDown += record.downloadBefore;
							totalUp += record.uploadBefore;
						}

						// Scale per-app counts to the measured totals; the remainder is booked as "unknown".
						if ((totalUp > 0 || totalDown > 0)
								&& (totalRx > 0 || totalTx > 0)) {
							// The scale is the per-app sum divided by the measured total, and each
							// app's after-value is its before-value divided by the scale, so the
							// after-values add up to the total. Example: totalRx 1000 and apps at
							// 300 and 200 give scale 0.5 and after-values 600 and 400.
							float rxScale = 0;
							float txScale = 0;

							if (totalRx > 0 && totalDown > 0) {
								rxScale = (totalDown + 0f) / (totalRx);
							}

							if (totalTx > 0 && totalUp > 0) {
								txScale = (totalUp + 0f) / (totalTx);
							}

							if (totalRx == 0 && totalDown > 0) {
								rxScale = 0;
							}
							if (totalTx == 0 && totalUp > 0) {
								txScale = 0;
							}
							// -1 marks a measured total with no per-app traffic: app after-values
							// become 0 and the count is reset, so the whole total goes to unknown.
							if (totalTx > 0 && totalUp == 0) {
								txScale = -1;
							}
							if (totalRx > 0 && totalDown == 0) {
								rxScale = -1;
							}

							long SCount = 0;
							long ACount = 0;

							for (TrafficRecord record : records) {

								// For media, root and shell records, packageName becomes the
								// record's name, a colon, and the current top task name.
								if (record.name.equals("media")
										|| record.name.equals("root")
										|| record.name.equals("shell")) {

									String task = StatisticsManager.getTopTaskName();

									record.packageName = task;
									record.packageName = record.name + ":"
											+ record.packageName;
								}

								if (rxScale > 0) {
									record.downloadAfter = (long) (record.downloadBefore / rxScale);
									SCount += record.downloadAfter;
								}

								if (rxScale <= 0) {
									record.downloadAfter = 0;
								}

								if (txScale > 0) {
									record.uploadAfter = (long) (record.uploadBefore / txScale);
									ACount += record.uploadAfter;
								}

								if (txScale <= 0) {
									record.uploadAfter = 0;
								}
							}

							if (rxScale == -1) {
								SCount = 0;
							}

							if (txScale == -1) {
								ACount = 0;
							}

							// Any leftover goes into one unknown record, clamped at 0; the
							// constructor gets tx before rx. Example: after-values totalling 999
							// of 1000 leave 1.
							if (ACount < totalTx || SCount < totalRx) {
								long restTx = totalTx - ACount;
								long restRx = totalRx - SCount;
								TrafficRecord record = new TrafficRecord(
										"unknown", restTx > 0 ? restTx : 0,
										restRx > 0 ? restRx : 0);
								record.downloadAfter = restRx <= 0 ? 0 : restRx;
								record.uploadAfter = restTx > 0 ? restTx : 0;
								records.add(record);
							}

						}
					} else if (totalRx > 0 || totalTx > 0) {
						// When no app traffic is found, the whole delta is booked as unknown.
						TrafficRecord record = new TrafficRecord("unknown",
								totalTx, totalRx);

						record.downloadAfter = totalRx;
						record.uploadAfter = totalTx;
						records.add(record);
					}

					if (totalRx >= 0 && totalTx >= 0) {
						TrafficStore2.saveTraffic(records, reportType,
								subscriberId);
					}
				}
			}
		}
	}

	@Override
	public final void run() {
		super.run();

		while (true) {
			if (StatisticsConfig.isActive()) {
				NetworkState.init(StatisticsContext.getApplication());
				reportTraffic(1);


				try {
					synchronized (this) {
						this.wait(5000L);
					}

				} catch (InterruptedException e) {
				}
			} else {
				StatisticsManager.waitInterval(this, reportInterval);
			}
		}

	}

	@Override
	public final void uncaughtException(Thread t, Throwable e) {
		new TrafficMonitorThread().start();
	}
}
