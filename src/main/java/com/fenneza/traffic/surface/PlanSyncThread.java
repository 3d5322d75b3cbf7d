/*
 * Background thread that refreshes the cached plan list for the current subscriber, at most once
 * per interval. Every preference key and the cache file name are prefixed with the subscriber id.
 * FlowShopActivity.visibleFlag is true while the thread runs and is cleared at the end. A
 * ServerErrorException is caught before that point, so the flag is still cleared.
 */
package com.fenneza.traffic.surface;

import com.fenneza.fm.dao.payload.ListQueryResult;
import com.fenneza.fm.dao.payload.ChannelInitRequest;
import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.fm.model.DeliveryRequest;
import com.fenneza.lib.prefs.Prefs;
import com.fenneza.lib.statistics.PhoneIdentity;
import com.fenneza.traffic.surface.common.ObjectFileCache;

import java.util.List;

final class PlanSyncThread extends Thread {
    final MainActivity activity;

    PlanSyncThread(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        FlowShopActivity.visibleFlag = true;
        // A missing timestamp defaults to 0, so the first run for a subscriber always fetches.
        long lastRequestTime = Prefs.getLong(new StringBuilder(String.valueOf(PhoneIdentity.getSubscriberId())).append("plan_init_request_time").toString(), 0L);
        String savedVersion = Prefs.getString(new StringBuilder(String.valueOf(PhoneIdentity.getSubscriberId())).append("plan_businesses_version").toString(), "");
        long now = System.currentTimeMillis();
        // Refresh the plan list at most once every three hours
        if (now - lastRequestTime >= 10800000L) {
            try {
                ChannelInitRequest request = new ChannelInitRequest("");
                ListQueryResult result = RemoteApi.fmBzList(request);
                List<DeliveryRequest> plans = result.items;
                String version = result.keyword;
                // A null or empty version stores nothing, so the time is not recorded and the next
                // run fetches again.
                if (version != null && !version.equals("")) {
                    // An unchanged version only records the request times; the cached list is kept
                    // as it is.
                    if (version.equals(savedVersion)) {
                        Prefs.put(new StringBuilder(String.valueOf(PhoneIdentity.getSubscriberId())).append("plan_init_request_time").toString(), Long.valueOf(now));
                        Prefs.put(new StringBuilder(String.valueOf(PhoneIdentity.getSubscriberId())).append("plan_request_time").toString(), Long.valueOf(now));
                    } else if (plans != null && plans.size() > 0) {
                        ObjectFileCache.saveObject(this.activity, plans, new StringBuilder(String.valueOf(PhoneIdentity.getSubscriberId())).append("planList").toString());
                        Prefs.put(new StringBuilder(String.valueOf(PhoneIdentity.getSubscriberId())).append("plan_init_request_time").toString(), Long.valueOf(now));
                        Prefs.put(new StringBuilder(String.valueOf(PhoneIdentity.getSubscriberId())).append("plan_request_time").toString(), Long.valueOf(now));
                        Prefs.put(new StringBuilder(String.valueOf(PhoneIdentity.getSubscriberId())).append("plan_businesses_version").toString(), version);
                    }
                }
            } catch (ServerErrorException e) {
                e.printStackTrace();
            }
        }

        FlowShopActivity.visibleFlag = false;
    }
}
