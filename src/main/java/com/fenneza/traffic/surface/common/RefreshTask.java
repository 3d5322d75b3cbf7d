/*
 * Stands in for the refresh work: in the background it prepares the owner's animations and waits
 * half a second, then calls b() on the pull view on the UI thread.
 */
package com.fenneza.traffic.surface.common;

import android.os.AsyncTask;

final class RefreshTask extends AsyncTask<Void, Void, String[]> {

	final PullViewInit owner;
	
	RefreshTask(final PullViewInit owner) {
		this.owner = owner;
	}

	@Override
	protected String[] doInBackground(final Void... params) {
		return simulateRefresh();
	}

	@Override
	protected void onPostExecute(final String[] refreshedStrings) {
		owner.pullToRefreshView.b();
		super.onPostExecute(refreshedStrings);
	}
	
	private String[] simulateRefresh() {
		// This runs on the background thread, before the wait.
		PullViewInit.initAnimations(owner);
		try {
			// An interrupt only cuts the 500 ms wait short; the method still returns null.
			Thread.sleep(500L);
		} catch (final InterruptedException nothing) {
		}
		
		return null;
	}

}
