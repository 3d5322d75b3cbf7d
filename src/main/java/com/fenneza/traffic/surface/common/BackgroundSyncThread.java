package com.fenneza.traffic.surface.common;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.dao.buried.BuriedReporter;
import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.dao.remote.payload.JokeResponse;
import com.fenneza.fm.dao.payload.ProductGroup;
import com.fenneza.fm.dao.payload.ProductKey;
import com.fenneza.fm.dao.payload.ProductListRequest;
import com.fenneza.fm.dao.payload.ReportQuery;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.fm.listener.PushManager;
import com.fenneza.fm.model.FlowConfig;
import com.fenneza.lib.net.NetworkState;
import com.fenneza.lib.prefs.Prefs;
import com.fenneza.lib.statistics.database.TrafficStore2;
import com.fenneza.lib.statistics.model.TrafficEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sync loop that runs syncAll once at start, then every three hours, and never returns.
 */
public final class BackgroundSyncThread extends Thread {

    /**
     * Each call starts a new thread, so calling it twice runs two independent loops.
     */
    public static void startSync() {
        new BackgroundSyncThread().start();
    }

    /**
     * Each step catches its own ServerErrorException so one failing request does not stop the
     * steps after it.
     */
    private static void syncAll() {
        // 用户行为
        try {
            BuriedReporter.ensureSession();
        } catch (ServerErrorException e) {
        }
        // 同步大家乐
        final ReportQuery query = new ReportQuery();
        query.name = AppPreferences.getJokeVersion();
        try {
            JokeResponse jr = RemoteApi.jokes(query);
            // List and version are saved together only on code 2000 with a non-empty list, so the
            // stored version keeps matching the stored list.
            if (jr.code == 2000) {
                if (jr.jokes != null && jr.jokes.size() > 0) {
                    AppPreferences.saveJokeContents(jr.getJokes());
                    AppPreferences.saveJokeVersion(jr.version);
                }
            }
        } catch (ServerErrorException e) {
        }
        // 同步推送通知信息
        try {
            PushManager.getInstance();
            FlowConfig cfg = PushManager.fetchFlowConfig(AppPreferences.getSecChannelCode());
            if (cfg != null) {
                // startType is stored only when positive; the other settings overwrite their prefs
                // every time.
                if (cfg.at > 0) {
                    Prefs.put("surface_start_type", cfg.at);
                }
                Prefs.put("surface_notify_switch", cfg.ws);
                Prefs.put("surface_start_delay", cfg.dd);
                Prefs.put("surface_notify_frequency", cfg.periodLockScreenFlow);
                Prefs.put("surface_notifyt_threshold", cfg.thresholdLockScreenFlow);
                Prefs.put("bank_obtain_tabs", cfg.flowTabFrame);
            }
        } catch (ServerErrorException e) {
            e.printStackTrace();
        }
        // 同步应用流量
        final List<TrafficEntry> appsList = TrafficStore2.queryUnuploadedTraffic();
        if (null != appsList && appsList.size() > 0) {
            ProductListRequest prd = new ProductListRequest();
            {
                int ld = 0;
                final Map<String, ProductGroup> groups = new HashMap<String, ProductGroup>();
                for (final TrafficEntry e : appsList) {
                    // When connectionType is 1 the scan stops once more than 300 groups exist, so
                    // at most 301 groups are sent.
                    if (NetworkState.networkType == 1) {
                        if (prd.products.size() > 300) {
                            break;
                        }
                    }
                    // Entries are grouped by title concatenated with name; each group collects one
                    // ProductKey per entry.
                    ProductGroup g = groups.get(e.title + e.name);
                    if (g == null) {
                        g = new ProductGroup();
                        g.skus = new ArrayList<ProductKey>();
                        g.description = e.title;
                        g.name = e.name;
                        groups.put(e.title + e.name, g);
                        prd.products.add(g);
                    }
                    final ProductKey pk = new ProductKey();
                    // The int cast applies to downloadBytes before the division, e.g. 5120 bytes
                    // gives 5.
                    pk.count = (int) e.downloadBytes / 1024;
                    pk.skuId = e.uploadBytes;
                    g.skus.add(pk);
                    // ld ends as the highest uid seen and is saved only when the upload returns
                    // 2000, so a failed upload leaves the marker unchanged.
                    if (e.uid > ld) {
                        ld = e.uid;
                    }
                }

                try {
                    if (RemoteApi.newAppFlow(prd).code == 2000) {
                        AppPreferences.saveLastUploadId(ld);
                    }
                } catch (ServerErrorException e) {
                    e.printStackTrace();
                }
            }
        }
        // 上报用户行为
        BuriedReporter.uploadData(null, 2);
    }

    @Override
    public final void run() {
        super.run();
        // 3 * 60 * 60 * 1000 = 10,800,000 ms, three hours.
        final long sleepTime = 3 * 60 * 60 * 1000;
        try {
            syncAll();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Any exception, including an interrupt during sleep, is printed and the loop continues.
        while (true) {
            try {
                sleep(sleepTime);
                syncAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
