/*
 * Public entry points: storing usage stats keyed by the device id, reacting to push info by
 * storing an encoded push code and fetching entries, and registering EventCallback objects in
 * CallbackDispatcher's map. It also loads lock-screen config from the API and starts a session on
 * login. State lives in AppConfig and FmState rather than in the singleton, so most methods are
 * static and the instance is needed only for login.
 */
package com.fenneza.fm.callback;

import android.text.TextUtils;

import com.fenneza.fm.model.LockScreenConfig;
import com.fenneza.fm.model.PushData;
import com.fenneza.fm.model.PushEntry;
import com.fenneza.fm.model.StatRecord;
import com.fenneza.fm.exception.ApiException;
import com.fenneza.fm.common.AppConfig;
import com.fenneza.fm.common.FmState;
import com.fenneza.fm.dao.api.ApiClient;
import com.fenneza.fm.dao.api.entity.ConfigRequest;
import com.fenneza.fm.dao.api.entity.ConfigResponse;
import com.fenneza.fm.dao.api.entity.SessionRequest;
import com.fenneza.fm.dao.request.RequestSender;
import com.fenneza.fm.dao.buried.BuriedPointHelper;
import com.fenneza.fm.dao.push.PushCodec;
import com.fenneza.fm.dao.push.PushDao;
import com.fenneza.lib.statistics.StatsHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class FmSdk {
    private static FmSdk instance;

    public static String getDeviceToken() {
        getInstance();
        StatRecord localStatRecord = AppConfig.getStatRecord(StatsHelper.getDeviceId());
        String str1 = "";
        if (localStatRecord != null) {
            // The record is encoded to a push code and decoded back, and the token comes from that
            // decoded PushData; with no stored record the result is an empty string.
            String str2 = PushCodec.encode(localStatRecord);
            str1 = PushCodec.decode(str2).token;
        }
       return str1;
    }

    public static void recordUsage(long accountFlow, long accountBalance, long flowFromWallet, long flowValid) {
        String str = StatsHelper.getDeviceId();

		// Keyed by the current device id, so getDeviceToken and isRegistered find it later through
		// the same id.
		StatRecord localStatRecord = new StatRecord(str, accountFlow, accountBalance, flowFromWallet, flowValid);
		AppConfig.saveStatRecord(localStatRecord);
	}

	public static void onPushInfo(StatRecord statRecord)  {
		if (null == statRecord) {
		} else {

			// A null record is ignored. When no push code is stored yet, or the new code differs,
			// the new code is stored and PushDao().fetch(0) runs if the entry map is missing or
			// has no entry for it; an unchanged code does nothing.
			String oldPushcode = AppConfig.getPushCode();
			String newPushCode = PushCodec.encode(statRecord);
			if (oldPushcode == null) {
				AppConfig.setPushCode(newPushCode);
				ConcurrentHashMap<String, PushEntry> pushEntries = AppConfig.getPushEntries();
				if (pushEntries != null) {
					if (pushEntries.get(newPushCode) == null) {
						new PushDao().fetch(0);

					}
				} else {
                    new PushDao().fetch(0);
                }
			} else if (!oldPushcode.equals(newPushCode)) {
				AppConfig.setPushCode(newPushCode);
				ConcurrentHashMap<String, PushEntry> pushEntries = AppConfig.getPushEntries();
				if (pushEntries != null) {
					if (pushEntries.get(newPushCode) == null) {
						new PushDao().fetch(0);
					}
				} else {
					new PushDao().fetch(0);
				}

				// The listener hears only about a change from an earlier code, never about the
				// first code stored.
				if (CallbackDispatcher.reportListener != null) {
					PushData pushData = PushCodec.decode(newPushCode);
					CallbackDispatcher.reportListener.onReport(pushData.token, pushData.retry, pushData.type, pushData.silent);
				}

			}
		}
	}

    /**
     * 反注册回调服务
     */
    public static void removeCallback(String eventCode) {
        // eventCode must be non-null, since ConcurrentHashMap rejects null keys.
        if (CallbackDispatcher.callbacks.containsKey(eventCode)) {
            CallbackDispatcher.callbacks.remove(eventCode);
        }
    }

	/**
	 * 注册回调服务
     */
	public static void addCallback(String eventCode, EventCallback eventCallback) {
		// Null callbacks and null or empty codes are ignored, which keeps null out of the
		// ConcurrentHashMap; a code already registered gets its callback replaced.
		if (eventCallback != null && !TextUtils.isEmpty(eventCode)) {
			CallbackDispatcher.callbacks.put(eventCode, eventCallback);
		}
	}

    public static FmSdk getInstance() {
        // Created lazily on first call; getDeviceToken calls getInstance only to make sure the
        // instance exists.
        if (FmSdk.instance == null) {
            FmSdk.instance = new FmSdk();
        }
        return FmSdk.instance;
    }

    private FmSdk() {
    }

    public static LockScreenConfig loadConfig(String token) throws ApiException {
        ConfigResponse localApiResponse = ApiClient.request(new ConfigRequest(token));
        LockScreenConfig config = null;
        // Only response code 2000 builds a config; any other code returns null. An ApiException
        // from the request propagates to the caller.
        if (localApiResponse.code == 2000) {
            if (!TextUtils.isEmpty(localApiResponse.json)) {
                // The raw JSON is saved before parsing, so it is kept even if parsing then fails.
                AppConfig.saveConfig(localApiResponse.json);
                try {
                    JSONObject localJSONObject = new JSONObject(localApiResponse.json);
                    config = new LockScreenConfig();
                    // The byte casts keep only the low 8 bits, so a value of 200 becomes -56.
                    // Missing keys give 0 for at and ws, 3 for dd, 100 for the threshold, 3000 for
                    // the period and an empty string for flowTabFrame.
                    config.at = ((byte) localJSONObject.optInt("at"));
                    config.ws = ((byte) localJSONObject.optInt("ws"));
                    config.dd = ((byte) localJSONObject.optInt("dd", 3));
                    config.threshold = localJSONObject.optInt("THRESHOLD_LOCK_SCREEN_FLOW", 100);
                    config.period = localJSONObject.optInt("PERIOD_LOCK_SCREEN_FLOW", 3000);
                    config.flowTabFrame = localJSONObject.optString("FLOW_TAB_FRAME");
                    return config;
                } catch (JSONException localJSONException) {
                }
            }
            // Reached when the JSON is empty or fails to parse; at, ws and dd then come from the
            // response fields, and the other config fields keep LockScreenConfig's defaults.
            config = new LockScreenConfig();
            config.at = localApiResponse.at;
            config.ws = localApiResponse.ws;
            config.dd = localApiResponse.dd;
        }
        return config;
    }

    public synchronized void login(ResultCallback paramResultCallback, String accessKey) {
        // The callback is stored even when accessKey is empty, in which case nothing else happens.
        FmState.resultCallback = paramResultCallback;
        if (!TextUtils.isEmpty(accessKey)) {
            if (paramResultCallback != null) {
                // onSuccess fires before the session request is sent and does not depend on its
                // outcome.
                paramResultCallback.onSuccess();
            }
            BuriedPointHelper.reportStart();
            new RequestSender().send(new SessionRequest((byte) 4, accessKey, null));
        }

    }

    public static boolean isRegistered() {
        StatRecord localStatRecord = AppConfig.getStatRecord(StatsHelper.getDeviceId());
        boolean bool = false;
        if (localStatRecord != null) {
            bool = true;
        }
        return bool;
    }

    /**
     * Returns the dispatcher's map itself, so changes made through it change which callbacks get
     * events.
     */
    public static Map<String, EventCallback> getCallbacks() {
        return CallbackDispatcher.callbacks;
    }

    public static boolean hasAccount() {
        String str = AppConfig.getUserId();
        boolean bool;
        // True when a user id is stored; otherwise AppConfig.isLoggedIn() decides.
        if (!TextUtils.isEmpty(str)) {
            bool = true;
        } else {
            bool = AppConfig.isLoggedIn();
        }
        return bool;
    }
}
