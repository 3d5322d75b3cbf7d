/*
 * Handles the end of the drawer sliding down. It records drawerState 2, makes the pop layouts
 * clickable, swaps the icon and starts the content animation. It also counts how often a joke or
 * notice string was shown.
 */
package com.fenneza.traffic.surface.common;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.dao.buried.BuriedReporter;
import com.fenneza.traffic.surface.MainActivity;
import com.fenneza.traffic.surface.R;
import com.fenneza.traffic.surface.view.DismissListener;

final class SlidingDownListener implements DismissListener {

	final SlidingViewInit owner;
	
	SlidingDownListener(final SlidingViewInit owner) {
		this.owner = owner;
	}
	
	@Override
	public void onFinished() {
		MainActivity.drawerState = 2;
		BuriedReporter.reportActionUp();
		owner.popLayout.setClickable(true);
		owner.popClickLayout.setClickable(true);
		owner.drawerIcon.setImageResource(R.drawable.sliding_down);
		owner.initContent.startAnimation();
		if (null != owner.pushViewInit) {
			// Only stateType 1 (joke count) and 0 (notify string count) are counted; any other
			// value changes neither.
			if (owner.pushViewInit.stateType == 1) {
				AppPreferences.incrementJokeTimes();
			}
			if (owner.pushViewInit.stateType == 0) {
				AppPreferences.incrementNotifyStrTimes();
			}
		}
	}

}
