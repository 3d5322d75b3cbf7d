/*
 * Fetches push content from the server and caches it under the current traffic-usage status.
 * fetchPush builds a SpeedSetting from the saved TrafficSnapshot, sends it with
 * RemoteApi.pushBzList and keeps the first returned item in a Wrapper. On success it reschedules
 * the push alarm one day out, saves the status key from PushPolicy.statusKey and stores the
 * Wrapper in the saved map under that key. A timeout or an error reschedules the alarm one hour
 * out instead.
 */
package com.fenneza.fm.dao.push;

import android.os.Handler;

import com.fenneza.fm.common.AlarmUtils;
import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.dao.payload.ContentSearchResult;
import com.fenneza.fm.dao.payload.SpeedSetting;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.fm.listener.PushManager;
import com.fenneza.fm.model.TrafficSnapshot;
import com.fenneza.fm.model.Wrapper;
import com.fenneza.lib.task.AsyncRequest;
import com.fenneza.lib.statistics.PhoneIdentity;

import java.util.concurrent.ConcurrentHashMap;

/** 拉取推送内容，并按当前流量使用状态缓存 */
public final class PushFetchTask extends AsyncRequest {

	@Override
	public final Object doInBackground(int asyncTag, Handler receiver, Object param)
			throws ServerErrorException {
		return fetchPush();
	}

	@Override
	public final void onTimeout(int param) {
		// Same reschedule as onError: the push alarm is cancelled, then set again one hour later.
		AlarmUtils.cancelAlarm(234213, "com.fenneza.fm.push.receiver");
		AlarmUtils.setAlarm(3600000L, 234213, "com.fenneza.fm.push.receiver");
	}

	@Override
	public final void onError(int asyncTag, int errorCode, Exception e) {
		// 1小时后再拉
		AlarmUtils.cancelAlarm(234213, "com.fenneza.fm.push.receiver");
		AlarmUtils.setAlarm(3600000L, 234213, "com.fenneza.fm.push.receiver");
	}

	public static Wrapper fetchPush() throws ServerErrorException {
		PushManager.getInstance();
		Wrapper wrapper = null;
		int flowMode = 0;
		int flow7plus = 0;
		int trafficDay = 0;
		int trafficMonth = 0;
		int flowUse = 0;
		String level = null;

		TrafficSnapshot snap = AppPreferences
				.loadTrafficRecord(PhoneIdentity.getSubscriberId());
		if (snap != null) {
			// With no snapshot every value stays 0 and level stays null. Example: txStartKb 300
			// and rxStartKb 1000 give flow7plus 700.
			flowMode = snap.getTxStartKb();
			trafficDay = snap.getRxStartKb();
			flow7plus = trafficDay - flowMode;
			flowUse = snap.getRxKb();
			trafficMonth = snap.getRxKb() - snap.getTxKb();
			level = PushPolicy.statusKey(snap);
		}
		SpeedSetting pushRequest = new SpeedSetting(flowMode, flow7plus,
				trafficDay, trafficMonth, flowUse);
		// 访问服务器取推送内容
		ContentSearchResult result = RemoteApi.pushBzList(pushRequest);
		// A null result or a null or empty item list returns before any alarm change. Only the
		// first item is kept.
		if (result == null || result.items == null || result.items.isEmpty()) {
			return null;
		}
		wrapper = new Wrapper();
		wrapper.request = result.items.get(0);
		wrapper.title = result.title;

		// 一天后再拉
		AlarmUtils.cancelAlarm(234213, "com.fenneza.fm.push.receiver");
		AlarmUtils.setAlarm(86400000L, 234213, "com.fenneza.fm.push.receiver");
		// persist current push level
		AppPreferences.savePushLevel(level);
		// cache push against its current traffic usage level
		ConcurrentHashMap<String, Wrapper> map = AppPreferences
				.getNewPushList();
		if (map == null)
			map = new ConcurrentHashMap<String, Wrapper>();
		// A null level, from a missing snapshot, leaves the map unchanged, but the map is still
		// saved and savePushLevel above has already stored null.
		if (level != null)
			map.put(level, wrapper);
		AppPreferences.saveNewPushList(map);
		return wrapper;
	}

}
