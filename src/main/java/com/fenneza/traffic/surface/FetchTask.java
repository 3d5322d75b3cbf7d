/*
 * Sends the entries, kind and the owner's activeId to the server as one spin request on the
 * background thread. The returned SpinResult goes to owner.handleResult, and a null result is
 * ignored. A failure instead shows a connection error through the owner.
 */
package com.fenneza.traffic.surface;

import android.os.Handler;

import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.dao.remote.payload.SpinResult;
import com.fenneza.fm.dao.payload.BatchUploadRequest;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.lib.task.AsyncRequest;

import java.util.ArrayList;

final class FetchTask extends AsyncRequest {
	final FruitMachineActivity owner;
	private final byte kind;
	/**
	 * The minimum delay is counted from this caller-supplied moment; if the request itself took
	 * over a second, the result is returned at once.
	 */
	private final long startTime;
	private final ArrayList entries;

	FetchTask(final FruitMachineActivity owner, final ArrayList items, final byte kind, final long timestamp) {
		this.owner = owner;
		this.entries = items;
		this.kind = kind;
		this.startTime = timestamp;
	}

	@Override
	public final Object doInBackground(int taskId, Handler handler, Object param) throws ServerErrorException {
		// activeId is read when the task runs, not when it is constructed.
		final SpinResult vo = RemoteApi.playTigerMachine(new BatchUploadRequest(entries, "", kind, owner.activeId));
		while (System.currentTimeMillis() - startTime < 1000) {
			// wait until at least one second has passed since the start
		}
		return vo;
	}

	@Override
	public final void onStart(int taskId) {
		super.onStart(taskId);
	}

	@Override
	public final void onError(int action, int code, Exception ex) {
		super.onError(action, code, ex);
		owner.showConnectionError("网络已断开，请检查网络设置");
	}

	@Override
	public final void onSuccess(int taskId, Object result) {
		super.onSuccess(taskId, result);
		if (result != null) {
			// The cast holds because doInBackground only ever returns a SpinResult or null.
			SpinResult response = (SpinResult)result;
			owner.handleResult(response);
		}

	}
}
