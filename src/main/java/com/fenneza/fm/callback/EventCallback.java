/*
 * Contract for callbacks in CallbackDispatcher's map: onRevise returning true stops revise
 * dispatch, notifyCancelled passes 1 to onProgress, and onError gets the event code and exception
 * message.
 */
package com.fenneza.fm.callback;

import com.fenneza.fm.dao.api.entity.ReviseData;
import com.fenneza.fm.dao.revise.ReviseRequest;

public interface EventCallback {

	boolean onRevise(ReviseRequest request, ReviseData data, int code);

	/**
	 * 设置进度
	 */
	void onProgress(int state);

	/**
	 * 上报异常
     */
	void onError(int errCode, String errMsg);

}
