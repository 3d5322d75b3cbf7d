/*
 * Fans out revise-run outcomes to every registered ResultListener. notifySuccess and notifyError
 * first clear AppConfig.reviseRunning, and notifyError then records the failure in AppPreferences.
 * notifyRevise offers a page to the listeners in turn and stops at the first one that returns
 * true.
 */
package com.fenneza.fm.listener;

import com.fenneza.FmApplication;
import com.fenneza.fm.common.AppConfig;
import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.dao.payload.PageDetail;
import com.fenneza.fm.dao.revise.ReviseContext;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.traffic.surface.common.NotificationHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ListenerRegistry {

	/**
	 * Keyed by registration name; the concurrent map tolerates register and unregister calls while
	 * another thread iterates.
	 */
	protected static Map<String, ResultListener> listeners = new ConcurrentHashMap<>();
	public static ActionCallback callback;

	public static void notifySuccess() {
		AppConfig.reviseRunning = false;
		if (listeners != null) {
			for (Map.Entry<String, ResultListener> entry : listeners.entrySet()) {
				entry.getValue().onResult(1);
			}
		}
	}

	public static void notifyError(Exception exception, int code) {
		AppConfig.reviseRunning = false;
		if (listeners != null) {
			for (Map.Entry<String, ResultListener> entry : listeners.entrySet()) {
				entry.getValue().onResultError(code, exception.getMessage());
			}
		}

		AppPreferences.saveReviseErrTime();
		AppPreferences.incrementMonthTrafficErr();
		if (exception instanceof ServerErrorException) {
			ServerErrorException serverError = (ServerErrorException) exception;
			// The pending dialog appears only for server codes 2013 or 2018, and only once the
			// monthly error check reports blocked.
			if ((serverError.getCode() == 2013 || serverError.getCode() == 2018) && AppPreferences.isMonthErrorBlocked()) {
				NotificationHelper.showPendingDialog(FmApplication.application);
			}
		}
	}

	public static boolean notifyRevise(ReviseContext context, PageDetail detail, int index) {
		if (listeners != null) {
			for (Map.Entry<String, ResultListener> entry : listeners.entrySet()) {
				if (entry.getValue().onRevise(context, detail, index))
					return true;
			}
		}

		return false;
	}
}
