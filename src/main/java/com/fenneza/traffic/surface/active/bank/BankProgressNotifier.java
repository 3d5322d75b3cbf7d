/*
 * Static hub for bank session events, keeping listeners in a concurrent map keyed by name.
 * Progress is fanned out to all listeners. Finish or error is fanned out too, after which the map
 * is cleared and a BankSubmitTask is started to report the saved quantity to the server through
 * submitTraffic.
 */
package com.fenneza.traffic.surface.active.bank;

import android.util.Log;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.dao.payload.BaseResponse;
import com.fenneza.fm.dao.payload.ContentRequest;
import com.fenneza.fm.error.ServerErrorException;

import java.util.concurrent.ConcurrentHashMap;

public final class BankProgressNotifier {
    /**
     * Filled in the static block; register replaces any listener that has the same key.
     */
    private static ConcurrentHashMap<String, BankProgressListener> listeners;

    private static void startCallbackTask() {
        new BankSubmitTask().execute();
    }

    public static void notifyProgress(int info) {
        for (String key : listeners.keySet()) {
            // get can return null if the key was removed during iteration, hence the check.
            BankProgressListener listener = listeners.get(key);
            if (listener != null) {
                listener.onProgress(info);
            }
        }
    }

    public static void register(String key, BankProgressListener listener) {
        listeners.put(key, listener);
    }

    public static void unregister(String key) {
        listeners.remove(key);
    }

    /**
     * Synchronized so that overlapping submit tasks run one at a time, and a later one reads the
     * quantity after the earlier one's reset.
     */
    public static synchronized void submitTraffic(int param) throws ServerErrorException {
        int traffic = (int) (AppPreferences.getBankInQuantityR());
        if (traffic > 0) {
            // Amounts below 1024 are raised to it, so any positive amount submits at least 1: 500
            // sends 1 and 3000 sends 2.
            if (traffic < 1024)
                traffic = 1024;
            ContentRequest request = new ContentRequest("",
                    (byte) 3, traffic / 1024);
            request.extra = AppPreferences.getBankInId();

            BaseResponse response = RemoteApi.executeBankOperation(request);
            // These codes reset the saved amount; 8016 keeps it without raising an error, and any
            // other code throws.
            if(response.code == 2000 || response.code == 8011
                    || response.code == 8019 || response.code == 8024){
                Log.d("other", "提交了1次"+param+ System.currentTimeMillis());
                AppPreferences.resetBankIn();
            }else if(response.code != 8016){
                throw new ServerErrorException(2024, String.valueOf(response.code));
            }

        }
    }

    static {
        listeners = new ConcurrentHashMap<>();
    }

    public static void notifyFinish(int info) {
        for (String key : listeners.keySet()) {
            BankProgressListener listener = listeners.get(key);
            if (listener != null) {
                listener.onFinish(info);
            }
        }
        // Listeners are dropped once a session ends, so the next start must register again.
        listeners.clear();
        startCallbackTask();
    }

    public static void notifyError(int info) {
        for (String key : listeners.keySet()) {
            BankProgressListener listener = listeners.get(key);
            if (listener != null) {
                listener.onError(info);
            }
        }
        listeners.clear();
        startCallbackTask();
    }


}
