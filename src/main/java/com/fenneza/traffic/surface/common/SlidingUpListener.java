/*
 * Handles the drawer finishing its slide up. It records drawerState 1, stops the pop layouts
 * taking clicks, swaps the icon, and rebuilds the owner's content after releasing the previous
 * one.
 */
package com.fenneza.traffic.surface.common;

import com.fenneza.traffic.surface.MainActivity;
import com.fenneza.traffic.surface.R;
import com.fenneza.traffic.surface.view.Callback;

final class SlidingUpListener implements Callback {

	final SlidingViewInit owner;
	
	SlidingUpListener(final SlidingViewInit owner) {
		this.owner = owner;
	}
	
	@Override
	public void onComplete() {
		MainActivity.drawerState = 1;
		owner.popLayout.setClickable(false);
		owner.popClickLayout.setClickable(false);
		owner.drawerIcon.setImageResource(R.drawable.sliding_up);
		owner.isSliding = false;
		// The old content is released before owner.initContent() replaces it, so it does not keep
		// running alongside the new one.
		if (null != owner.initContent) {
			owner.initContent.release();
		}
		owner.initContent();
	}

}
