/*
 * Builds FlowRankActivity's two rank lists on a background thread from every stored traffic report
 * and hands them to the UI through uiHandler message 10001. For each installed package it sums the
 * used bytes and the totals of records with flag 0. It then fills carrier and startTime for the
 * first list and note and endTime for the second. Both lists are sorted largest first, and the
 * channel's own entry is moved out of the top spot. The activity's refreshing flag makes a run
 * that starts while it is set return without doing anything.
 */
package com.fenneza.traffic.surface;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Message;

import com.fenneza.lib.statistics.StatisticsConfig;
import com.fenneza.lib.statistics.database.TrafficStore;
import com.fenneza.lib.statistics.database.TrafficStore2;
import com.fenneza.lib.statistics.model.DailyTraffic;
import com.fenneza.lib.statistics.model.DailyTrafficReport;
import com.fenneza.traffic.surface.common.TrafficFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Background aggregate and rebuild rank data. */
final class RankDataThread extends Thread {
    final FlowRankActivity activity;

    ApplicationInfo appInfo = null;

    private PackageManager packageManager;

    RankDataThread(FlowRankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.refreshing) {
            activity.refreshing = true;
            packageManager = activity.getPackageManager();
            List<DailyTrafficReport> reports = TrafficStore2.queryAllTraffic();
            activity.firstRankList = new ArrayList<DailyTrafficReport>();
            activity.secondRankList = new ArrayList<DailyTrafficReport>();
            for (int i = 0; i < reports.size(); i++) {
                try {
                    // Reports whose package is no longer installed are skipped and appear in
                    // neither list.
                    appInfo = packageManager.getApplicationInfo(reports.get(i).subscriberId, 0);
                } catch (PackageManager.NameNotFoundException exception) {
                    continue;
                }
                long used = 0, remainder = 0;
                for (DailyTraffic daily : reports.get(i).dailyRecords) {
                    used += daily.quantity;
                    // Only records with flag 0 add to remainder, which feeds the second list; used
                    // counts every record.
                    if (daily.flag == 0) {
                        remainder += daily.total;
                    }
                }
                if (reports.get(i).subscriberId.equals(StatisticsConfig.channelId)) {
                    long bankTotal = TrafficStore.getBankMonthlyTotal();
                    long subBankTotal = TrafficStore.getMonthlyTotal();
                    // With no bank or monthly total, the channel shows 20% of its usage, capped at
                    // 2. For example, 5 MB used gives "1.00", while 20 MB gives 4, which is shown
                    // as "2.00" with startTime fixed at 2 MB.
                    if (0 == bankTotal && 0 == subBankTotal) { //无兑换或赠送流量
                        double value = 0.2 * (used / (1024 * 1024d));
                        if (value >= 0.005) {
                            if (value > 2) {
                                reports.get(i).carrier = "2.00";
                                reports.get(i).startTime = 2 * 1024 * 1024;
                                activity.firstRankList.add(reports.get(i));
                            } else {
                                reports.get(i).carrier = TrafficFormatter.twoDecimalFormat.format(value);
                                reports.get(i).startTime = used;
                                activity.firstRankList.add(reports.get(i));
                            }
                        }
                    } else {
                        // Otherwise the channel's full usage is listed, and the activity is marked
                        // so its row label gets the suffix.
                        FlowRankActivity.markDataLoaded(activity);
                        reports.get(i).carrier = TrafficFormatter.twoDecimalFormat.format(used / (1024 * 1024d));
                        reports.get(i).startTime = used;
                        activity.firstRankList.add(reports.get(i));
                    }
                } else {
                    double value = used / (1024 * 1024d);
                    if (value >= 0.005) {
                        // The report is added only when the loop reaches the last excluded name
                        // without a match; a match breaks out first.
                        for (int j = 0; j < FlowRankActivity.excludedPackages.length; j++) {
                            if (FlowRankActivity.excludedPackages[j]
                                    .equals(reports.get(i).subscriberId)) {
                                break;
                            }
                            if (j == FlowRankActivity.excludedPackages.length - 1) {
                                reports.get(i).carrier = TrafficFormatter.twoDecimalFormat.format(value);
                                reports.get(i).startTime = used;
                                activity.firstRankList.add(reports.get(i));
                            }
                        }
                    }

                }
                // Only reports with sortMode 0 and a nonzero rounded remainder, other than the
                // channel's own, can enter the second list, and they must pass the same exclusion
                // check.
                if (reports.get(i).sortMode == 0) {  // 流量潜藏
                    String two = TrafficFormatter.twoDecimalFormat.format((remainder / (1024 * 1024d)));
                    if (!"0.00".equals(two) && !reports.get(i).subscriberId.equals(StatisticsConfig.channelId)) {
                        for (int j = 0; j < FlowRankActivity.excludedPackages.length; j++) {
                            if (FlowRankActivity.excludedPackages[j]
                                    .equals(reports.get(i).subscriberId)) {
                                break;
                            }
                            if (j == FlowRankActivity.excludedPackages.length - 1) {
                                reports.get(i).note = two;
                                reports.get(i).endTime = remainder;
                                activity.secondRankList.add(reports.get(i));
                            }
                        }
                    }
                }

            }
            Collections.sort(activity.firstRankList, new UsedSizeComparator(this));
            Collections.sort(activity.secondRankList, new ExtraSizeComparator(this));
            // If the first list holds only the channel's entry, both lists are cleared, so each
            // page shows its empty text.
            if (activity.firstRankList.size() == 1
                    && StatisticsConfig.channelId.equals(activity.firstRankList.get(0).subscriberId)) {
                activity.firstRankList.clear();
                activity.secondRankList.clear();
            }
            // When the channel sorts to the top, it trades places with the runner-up so that
            // another app is shown first.
            if (activity.firstRankList.size() >= 2 && StatisticsConfig.channelId.equals(activity.firstRankList.get(0).subscriberId)) {
                Collections.swap(activity.firstRankList, 0, 1);
            }
            activity.refreshing = false;
            // RankHandler rebuilds both rank pages when it receives what 10001.
            Message msg = Message.obtain();
            msg.what = 10001;
            activity.uiHandler.sendMessage(msg);
        }
    }
}
