/*
 * Holds a process-wide registry of EventCallback objects keyed by string, which FmSdk fills and
 * empties, and fans events out to every entry: cancellation, errors and revise requests.
 * Cancellation and errors first clear FmState.inProgress. Errors then wipe AppConfig's session and
 * local data and may clean the cache. Revise dispatch stops at the first callback that returns
 * true.
 */
package com.fenneza.fm.callback;

import com.fenneza.FmApplication;
import com.fenneza.fm.common.AppConfig;
import com.fenneza.fm.common.FmState;
import com.fenneza.fm.exception.ApiException;
import com.fenneza.fm.dao.api.entity.ReviseData;
import com.fenneza.fm.dao.revise.ReviseRequest;
import com.fenneza.traffic.surface.common.CacheCleaner;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CallbackDispatcher {
    /**
     * Set from outside; FmSdk.onPushInfo calls it when a stored push code changes.
     */
    public static ReportListener reportListener;

    /**
     * A ConcurrentHashMap, so registration can happen while a dispatch loop iterates. Its
     * iterators are weakly consistent and never throw ConcurrentModificationException, and its
     * iteration order is not registration order.
     */
    protected static Map<String, EventCallback> callbacks = new ConcurrentHashMap<String, EventCallback>();

    public static void notifyCancelled() {
        FmState.inProgress = false;
        if (callbacks != null) {
            Iterator<Map.Entry<String, EventCallback>> localIterator = callbacks.entrySet().iterator();
            while (localIterator.hasNext()) {
                Map.Entry<String, EventCallback> localEntry = localIterator.next();
                ((EventCallback) localEntry.getValue()).onProgress(1);
            }
        }
    }

    /**
     * 通知发生错误
     **/
    public static void notifyError(Exception error, int eventCode) {
        FmState.inProgress = false;
        if (callbacks != null) {
            Iterator<Map.Entry<String, EventCallback>> localIterator = callbacks.entrySet().iterator();
            while (localIterator.hasNext()) {
                Map.Entry<String, EventCallback> localEntry = localIterator.next();
                ((EventCallback) localEntry.getValue()).onError(eventCode, error.getMessage());
            }
        }
        // Runs after every callback has been told, so callbacks see the error before AppConfig's
        // session and local data are cleared.
        AppConfig.clearSession();
        AppConfig.clearLocalData();

        if ((error instanceof ApiException)) {
            ApiException apiException = (ApiException) error;
            // The cache is cleaned only for an ApiException with code 2013 or 2018, and only when
            // AppConfig.needsCacheClear() is true; other exceptions skip this.
            if (((apiException.getCode() == 2013)
                    || (apiException.getCode() == 2018))
                    && (AppConfig.needsCacheClear())) {
                CacheCleaner.clean(FmApplication.application);
            }
        }
    }

    /**
     * 任一回调返回 true 即停止并返回 true
     */
    public static boolean dispatchRevise(ReviseRequest request, ReviseData data, int code) {
        if (callbacks != null) {
            Iterator<Map.Entry<String, EventCallback>> iterator = callbacks.entrySet().iterator();
            // Returns true from the first callback whose onRevise returns true, and later
            // callbacks are not asked; an empty map gives false.
            while (iterator.hasNext())
                if (((EventCallback) ((Map.Entry) iterator.next()).getValue()).onRevise(request, data, code))
                    return true;
        }
        return false;
    }
}
