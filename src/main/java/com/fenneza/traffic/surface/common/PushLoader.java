/*
 * Loads the push plan for the sliding view. It prefers the cached list in preferences for the
 * current push level and fetches from the network when that cache gives nothing. The result is
 * stored in owner.plan, which is cleared on error or cancel.
 */
package com.fenneza.traffic.surface.common;

import android.os.Handler;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.dao.push.PushFetchTask;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.fm.listener.PushManager;
import com.fenneza.fm.model.Wrapper;
import com.fenneza.lib.task.AsyncRequest;

final class PushLoader extends AsyncRequest {

	final PushViewInit owner;
	
	PushLoader(final PushViewInit owner) {
		this.owner = owner;
	}
	
	@Override
	public Object doInBackground(final int what, final Handler handler, final Object data)
			throws ServerErrorException {
		PushManager.getInstance();
		Wrapper pushPlan;
		final String level = AppPreferences.getPushLevel();
		pushPlan = null;
		// The cache is used only if it has not expired, the list exists and a push level is set. A
		// miss for that level also yields null and triggers the fetch.
		if (!AppPreferences.isNewPushListExpired() 
				&& null != AppPreferences.getNewPushList() && null != level) {
			pushPlan = (Wrapper) AppPreferences.getNewPushList().get(level);
		}
		if (null == pushPlan) {
			pushPlan = PushFetchTask.fetchPush();
		}
		return pushPlan;
	}

	@Override
	public void onCancelled(final int what) {
		owner.plan = null;
	}
	
	@Override
	public void onError(final int what, final int errorCode, final Exception ex) {
		owner.plan = null;
	}

	@Override
	public void onSuccess(final int what, final Object object) {
		// A null activity means the screen is gone; in that case the result is dropped and
		// owner.plan keeps its previous value.
		if (null != owner.activity) {
			owner.plan = (Wrapper) object;
			if (null != owner.slidingView) {
				owner.slidingView.setTrafficData(owner.plan);
			}
		}
	}

}
