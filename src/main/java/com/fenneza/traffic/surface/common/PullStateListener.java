/*
 * Remembers the latest pull state that matters and, when a() is called after a refresh, shows the
 * pull-result layout with the owner's enter animation.
 */
package com.fenneza.traffic.surface.common;

import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.e;
import com.handmark.pulltorefresh.library.j;

final class PullStateListener implements e<ViewGroup> {

	/**
	 * Only PULL_TO_REFRESH or REFRESHING is stored here; other states leave the previous value in
	 * place. It is null until the first such state arrives.
	 */
	j state;
	
	final PullViewInit owner;
	
	PullStateListener(final PullViewInit owner) {
		this.owner = owner;
	}
	
	@Override
	public void a() {
		if (null != state) {
			if (state.equals(j.REFRESHING)) {
				owner.pullResultLayout.setVisibility(View.VISIBLE);
				owner.pullResultLayout.startAnimation(owner.enterAnimation);
			}
		}
	}

	@Override
	public void a(final j state) {
		switch (state) {
		// With no break, PULL_TO_REFRESH hides the result layout and clears its animation, then
		// falls through to record itself as the state.
		case PULL_TO_REFRESH:
			owner.pullResultLayout.setVisibility(View.GONE);
			owner.pullResultLayout.clearAnimation();
		case REFRESHING:
			this.state = state;
			break;
		}
	}
	
}
