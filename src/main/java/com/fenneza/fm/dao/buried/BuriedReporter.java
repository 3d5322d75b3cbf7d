package com.fenneza.fm.dao.buried;

import com.fenneza.fm.dao.buried.active.ActiveBean;
import com.fenneza.fm.dao.buried.active.ActiveDetailBean;
import com.fenneza.fm.dao.payload.BaseResponse;
import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.dao.session.SessionQuery;
import com.fenneza.fm.dao.session.request.BuriedListRequest;
import com.fenneza.fm.dao.session.request.DeviceInfoRequest;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.fm.model.DeliveryRequest;
import com.fenneza.lib.prefs.Prefs;
import com.fenneza.lib.statistics.database.BuriedDataStore;

import java.util.ArrayList;

/**
 * 埋点上报：每个事件先存入本地库，再按优先级把待传的记录批量上传，上传成功后删除。
 * 优先级 0 的记录只在WIFI下上传，1 的在移动网络下攒够3条才上传，2 表示只上传已存的记录。
 */
public final class BuriedReporter {

	static final int EVENT_ACTION = 101;
	static final int EVENT_ACTION_DOWN = 102;
	static final int EVENT_ACTION_UP = 103;
	static final int EVENT_104 = 104;
	static final int EVENT_TAB = 105;
	static final int EVENT_TIME_GAP = 106;
	static final int EVENT_PAINT = 107;
	static final int EVENT_HANDLE_SAVE = 108;
	static final int EVENT_CLEAR = 109;
	static final int EVENT_FORBID_NET = 110;
	static final int EVENT_PUSH_CLICK = 201;
	static final int EVENT_PUSHER = 202;
	static final int EVENT_AD_CLICKED = 203;
	static final int EVENT_REQUEST_ERROR = 301;
	static final int EVENT_REVISE_MODE = 302;
	static final int EVENT_REVISE_SUCCESS = 303;
	static final int EVENT_AUTO_REVISE_TIME = 304;
	static final int EVENT_ORDER = 401;
	static final int EVENT_SHOP_START = 402;
	static final int EVENT_SHOP_TAB = 403;
	static final int EVENT_UNSUBSCRIBE = 404;
	static final int EVENT_UNSUB_INFO = 405;
	static final int EVENT_UNSUB_FEEDBACK = 406;
	static final int EVENT_BANK_HOME = 501;
	static final int EVENT_SHARE = 601;
	static final int EVENT_SMS_SHARE = 602;
	static final int EVENT_UPDATE = 603;
	static final int EVENT_SIM = 604;
	static final int EVENT_803 = 803;

	private static final String SESSION_KEY = "buried_session_id";

	/**
	 * 在后台线程中保存并上传
	 */
	public static void reportWithFlag(final BuriedBean bean, final int priority) {
		new Thread() {
			@Override
			public void run() {
				uploadData(bean, priority);
			}
		}.start();
	}

	public static void report(BuriedBean bean) {
		new Thread(new BuriedTask(bean)).start();
	}

	/**
	 * 保存埋点（可为null），再上传该优先级下的待传记录；上传成功的记录从本地删除
	 */
	public static synchronized void uploadData(BuriedBean bean, int priority) {
		if (bean != null) {
			BuriedDataStore.insertRecord(bean.transform(), priority);
		}
		ArrayList<BuriedRecord> records = BuriedDataStore.getRecords(priority);
		if (records == null || records.isEmpty()) {
			return;
		}
		try {
			BaseResponse response = RemoteApi.uploadBuried(new BuriedListRequest(records));
			if (response.code == 2000) {
				BuriedDataStore.deleteRecords(records);
			}
		} catch (ServerErrorException e) {
			// 留待下次上传
		}
	}

	/**
	 * 没有会话时向服务器取一个并保存
	 */
	public static String ensureSession() throws ServerErrorException {
		String session = Prefs.getString(SESSION_KEY, null);
		if (session == null) {
			BaseResponse response = SessionQuery.query(new DeviceInfoRequest());
			if (response.code != 2000) {
				throw new ServerErrorException(2001);
			}
			session = response.message;
			Prefs.put(SESSION_KEY, session);
		}
		return session;
	}

	private static void record(int event, Object... values) {
		report(new BuriedBean(event, values));
	}

	public static void reportAction(int action, int value) {
		record(EVENT_ACTION, action, value);
	}

	public static void reportActionDown() {
		record(EVENT_ACTION_DOWN);
	}

	public static void reportActionUp() {
		record(EVENT_ACTION_UP);
	}

	public static void reportEvent104() {
		record(EVENT_104);
	}

	public static void reportEvent803() {
		record(EVENT_803);
	}

	public static void reportTab(int page, int tab) {
		record(EVENT_TAB, page, tab);
	}

	public static void reportTimeGap(String gap) {
		record(EVENT_TIME_GAP, gap);
	}

	public static void reportPaint() {
		record(EVENT_PAINT);
	}

	public static void reportHandleSave(Object freeTotal, Object freeUsed, Object total, Object used) {
		record(EVENT_HANDLE_SAVE, freeTotal, freeUsed, total, used);
	}

	public static void reportClear(int count, long sum, int type) {
		record(EVENT_CLEAR, count, sum, type);
	}

	public static void reportForbidNet(Object packageName, Object startTime) {
		record(EVENT_FORBID_NET, packageName, startTime);
	}

	public static void reportPushClick(int type) {
		record(EVENT_PUSH_CLICK, type);
	}

	public static void reportPusher(int type, Object id, Object pushType, Object code) {
		record(EVENT_PUSHER, type, id, pushType, code);
	}

	public static void reportAdClicked(Object trackId) {
		record(EVENT_AD_CLICKED, trackId);
	}

	public static void reportRequestError(int type, Object url, Object params, String code, String path) {
		record(EVENT_REQUEST_ERROR, type, url, params, code, path);
	}

	public static void reportReviseMode(int mode, String title, String description, int calibrateType) {
		record(EVENT_REVISE_MODE, mode, title, description, calibrateType);
	}

	public static void reportReviseSuccess(int mode, Object title, Object description, int calibrateType) {
		record(EVENT_REVISE_SUCCESS, mode, title, description, calibrateType);
	}

	public static void reportAutoReviseTime(int millis) {
		record(EVENT_AUTO_REVISE_TIME, millis);
	}

	public static void reportOrder(DeliveryRequest order, int step, int source) {
		record(EVENT_ORDER, order.code, order.name, step, source);
	}

	public static void reportShopStart(int type, int from) {
		record(EVENT_SHOP_START, type, from);
	}

	public static void reportShopTab(int type, int tab) {
		record(EVENT_SHOP_TAB, type, tab);
	}

	public static void reportUnsubscribe(Object planId, Object type, Object smsBody, Object smsNumber, Object from) {
		record(EVENT_UNSUBSCRIBE, planId, type, smsBody, smsNumber, from);
	}

	public static void reportUnsubInfo() {
		record(EVENT_UNSUB_INFO);
	}

	public static void reportUnsubFeedback(Object planId, Object type) {
		record(EVENT_UNSUB_FEEDBACK, planId, type);
	}

	public static void reportBankHome() {
		record(EVENT_BANK_HOME);
	}

	public static void reportActive(int at) {
		report(new ActiveBean(at));
	}

	public static void reportActiveDetail(int at, int ai) {
		report(new ActiveDetailBean(at, ai));
	}
}
