/*
 * Static entry points for traffic push messages, listener registration, flow configuration and
 * SMS-code account binding. handleTraffic maps a snapshot to a PushPolicy status key and persists
 * it as the push level. It fetches push content when the cached list lacks that key, and tells
 * ListenerRegistry.callback when the level changes. register and unregister edit the map that
 * ListenerRegistry iterates. fetchFlowConfig parses the activation response, and bindAccount
 * stores its StateListener in AppConfig before requesting an SMS code.
 */
package com.fenneza.fm.listener;

import android.text.TextUtils;

import com.fenneza.fm.common.AppConfig;
import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.dao.buried.BuriedReporter;
import com.fenneza.fm.dao.payload.DeviceStartRequest;
import com.fenneza.fm.dao.payload.SignedRequest;
import com.fenneza.fm.dao.payload.TrackingInfo;
import com.fenneza.fm.dao.push.PushFetchTask;
import com.fenneza.fm.dao.push.PushPolicy;
import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.dao.smsverify.SmsCodeTask;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.fm.model.ActionParams;
import com.fenneza.fm.model.FlowConfig;
import com.fenneza.fm.model.TrafficSnapshot;
import com.fenneza.fm.model.Wrapper;
import com.fenneza.lib.statistics.PhoneIdentity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushManager {
	private static PushManager instance;

	private PushManager() {
	}

	/**
	 * Returns an empty string when the current subscriber has no traffic record; otherwise returns
	 * the PushPolicy message for the record's status key.
	 */
	public static String getPushMessage() {
		String str = "";
		getInstance();
		TrafficSnapshot snapshot = AppPreferences.loadTrafficRecord(PhoneIdentity.getSubscriberId());
		if (snapshot != null) {
			ActionParams params = PushPolicy.messageFor(PushPolicy.statusKey(snapshot));
			str = params.message;
		}
		return str;
	}

	public static void recordTraffic(long rxStart, long txStart, long rxBytes, long txBytes) {
		// Stored under the subscriber id, which is the key getPushMessage and hasPushRecord load
		// by.
		TrafficSnapshot snapshot = new TrafficSnapshot(PhoneIdentity.getSubscriberId(), rxStart, txStart, rxBytes, txBytes);
		AppPreferences.recordTotalTraffic(snapshot);
	}

	public static void handleTraffic(TrafficSnapshot snapshot) {
		if (snapshot != null) {
			String savedLevel = AppPreferences.getPushLevel();
			String currentLevel = PushPolicy.statusKey(snapshot);
			ConcurrentHashMap<String, Wrapper> newPushList;
			// The first level ever seen is stored without notifying the user; push content is
			// fetched only when the cached list is absent or lacks this key.
			if (savedLevel == null) {
				AppPreferences.savePushLevel(currentLevel);
				newPushList = AppPreferences.getNewPushList();
				if (newPushList != null) {
					Wrapper wrapper = newPushList.get(currentLevel);
					if (wrapper == null)
						new PushFetchTask().execute(0);
				} else {
					new PushFetchTask().execute(0);
				}
			} else {
				// An unchanged level does nothing; a change stores the new level, fetches content
				// if needed, and then notifies the callback if one is set.
				if (!savedLevel.equals(currentLevel)) {
					AppPreferences.savePushLevel(currentLevel);
					newPushList = AppPreferences.getNewPushList();
					if (newPushList != null) {
						Wrapper wrapper = newPushList.get(currentLevel);
						if (wrapper == null)
							new PushFetchTask().execute(0);
					} else {
						new PushFetchTask().execute(0);
					}
					if (ListenerRegistry.callback != null) {
						ActionParams params = PushPolicy.messageFor(currentLevel);
						ListenerRegistry.callback.notifyUser(params.message, params.showDialog, params.targetClass, params.dismissOnClick);
					}
				}
			}
		}
	}

	public static void unregister(String name) {
		if (ListenerRegistry.listeners.containsKey(name))
			ListenerRegistry.listeners.remove(name);
	}

	public static void register(String name, ResultListener listener) {
		if (listener != null && !TextUtils.isEmpty(name))
			ListenerRegistry.listeners.put(name, listener);
	}

	public static PushManager getInstance() {
		if (instance == null)
			instance = new PushManager();

		return instance;
	}

	public static FlowConfig fetchFlowConfig(String requestData) throws ServerErrorException {
		DeviceStartRequest request = new DeviceStartRequest(requestData);
		TrackingInfo info = RemoteApi.activeFm(request);
		FlowConfig config = null;
		// Only response code 2000 yields a config; any other code returns null.
		if (info.code == 2000) {
			String json = info.name;
			if (!TextUtils.isEmpty(json)) {
				AppPreferences.saveQueryJson(json);

				try {
					JSONObject object = new JSONObject(json);
					config = new FlowConfig();
					// Absent keys give 0 for at and ws, 3 for dd, 100 and 3000 for the lock-screen
					// values, and an empty frame string.
					config.at = (byte) object.optInt("at");
					config.ws = (byte) object.optInt("ws");
					config.dd = (byte) object.optInt("dd", 3);
					config.thresholdLockScreenFlow = object.optInt("THRESHOLD_LOCK_SCREEN_FLOW", 100);
					config.periodLockScreenFlow = object.optInt("PERIOD_LOCK_SCREEN_FLOW", 3000);
					config.flowTabFrame = object.optString("FLOW_TAB_FRAME");
				} catch (JSONException e) {
					config = new FlowConfig();
					config.at = info.sort;
					config.ws = info.direction;
					config.dd = info.version;
				}
			} else {
				config = new FlowConfig();
				config.at = info.sort;
				config.ws = info.direction;
				config.dd = info.version;
			}
		}
		return config;
	}

	public static boolean hasPushRecord() {
		return AppPreferences.loadTrafficRecord(PhoneIdentity.getSubscriberId()) != null;
	}

	public static Map<String, ResultListener> getListeners() {
		return ListenerRegistry.listeners;
	}

	public static boolean hasPhoneOrLocation() {
		return !TextUtils.isEmpty(AppPreferences.getEncodedPhoneNum()) || AppPreferences.hasLocationInfo();
	}

	/**
	 * The listener is stored even when phone is empty; onStart, event 104 and the SMS code request
	 * happen only for a non-empty phone.
	 */
	public synchronized void bindAccount(StateListener listener, String phone) {
		AppConfig.account = listener;
		if (!TextUtils.isEmpty(phone)) {
			if (listener != null)
				listener.onStart();
			BuriedReporter.reportEvent104();
			new SmsCodeTask().execute(new SignedRequest((byte) 4, phone, null));
		}
	}
}
