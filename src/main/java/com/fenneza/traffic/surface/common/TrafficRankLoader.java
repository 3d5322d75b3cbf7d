package com.fenneza.traffic.surface.common;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import com.fenneza.FmApplication;
import com.fenneza.lib.statistics.database.TrafficStore2;
import com.fenneza.lib.statistics.model.DailyTraffic;
import com.fenneza.traffic.surface.FlowRankDetailActivity;

import java.util.List;
import java.util.Map;

/**
 * 功能：应用流量信息载入器。
 */
public final class TrafficRankLoader {
    public static SparseArray<AppTrafficEntry> cache = new SparseArray<AppTrafficEntry>();

    /**
     * 加载已安装的应用
     */
    public static synchronized void loadInstalledApps() {
        // Scans only while the cache is empty, so later calls reuse the first scan; synchronized
        // keeps two callers from filling it at once.
        if (cache.size() <= 0) {
            FlowRankDetailActivity.prepare();
            final Map<String, DailyTraffic> monthlyData = TrafficStore2.queryMonthlyTotals();
            {
                final PackageManager pm = FmApplication.application.getPackageManager();
                List<ApplicationInfo> applications = pm.getInstalledApplications(0);
                for (final ApplicationInfo app : applications) {
                    // Keeps non-system apps that hold INTERNET; checkPermission returning 0 is
                    // PackageManager.PERMISSION_GRANTED.
                    if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                            && !app.packageName.equals("com.skymobi.suit")
                            && !app.packageName.equals("android")
                            && !app.packageName.contains("Android System")
                            && pm.checkPermission("android.permission.INTERNET", app.packageName) == 0) {
                        final AppTrafficEntry entry = new AppTrafficEntry();
                        entry.info.appName = app.loadLabel(pm).toString();
                        entry.info.packageName = app.packageName;
                        entry.uid = app.uid;
                        entry.visible = true;
                        entry.enabled = true;
                        if (monthlyData.get(entry.info.packageName) != null) {
                            // Only rxBytes comes from the monthly totals; txBytes stays 0, so the
                            // ranking reflects download volume alone.
                            entry.rxBytes = monthlyData.get(entry.info.packageName).quantity;
                        }
                        // Keyed by uid, so apps sharing a uid overwrite each other and the last
                        // one scanned remains.
                        cache.put(entry.uid, entry);
                    }
                }
            }
            FlowRankDetailActivity.showRanks(cache);
        }
    }
}
