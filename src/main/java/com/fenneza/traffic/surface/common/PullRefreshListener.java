/*
 * Runs when a pull-to-refresh is triggered. It reports the action, may start a connectivity check,
 * and then launches a RefreshTask for the owner.
 */
package com.fenneza.traffic.surface.common;

import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.f;
import com.fenneza.fm.common.AppConfig;
import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.connectivity.ConnectivityCheck;
import com.fenneza.fm.dao.buried.BuriedReporter;
import com.fenneza.fm.listener.PushManager;

final class PullRefreshListener implements f<ViewGroup> {

	final PullViewInit owner;
	
	PullRefreshListener(final PullViewInit owner) {
		this.owner = owner;
	}
	
	@Override
	public void a() {
		BuriedReporter.reportActionDown();
		PushManager.getInstance();

		// The check runs only while AppConfig.reviseFailed is false and the preferences say a
		// revise refresh is due.
		if (!AppConfig.reviseFailed && AppPreferences.needsReviseRefresh()) {
			ConnectivityCheck.check(3);
		}

		// A new task is created per refresh, since an AsyncTask instance can execute only once.
		new RefreshTask(owner).execute();
	}
	
}
