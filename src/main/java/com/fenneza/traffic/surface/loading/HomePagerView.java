/*
 * Closes the home's sliding drawer when cleanup is clicked in the pager view.
 */
package com.fenneza.traffic.surface.loading;

import com.fenneza.traffic.surface.common.BaseActivity;
import com.fenneza.traffic.surface.common.PagerViewInit;

final class HomePagerView extends PagerViewInit {
	final TrafficHome home;

	HomePagerView(TrafficHome trafficHome, BaseActivity baseActivity) {
		super(baseActivity);
		this.home = trafficHome;
	}

	@Override
	public final void onCleanupClicked() {
		this.home.slidingView.closeDrawer();
	}
}
