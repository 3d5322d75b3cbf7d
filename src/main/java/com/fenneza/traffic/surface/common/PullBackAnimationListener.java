/*
 * Ends the pull-result sequence: when the animation finishes, it hides the result layout and hands
 * the pull view back its PULL_FROM_START mode.
 */
package com.fenneza.traffic.surface.common;

import android.view.View;
import android.view.animation.Animation;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

final class PullBackAnimationListener implements Animation.AnimationListener {

	final PullViewInit owner;
	
	PullBackAnimationListener(final PullViewInit owner) {
		this.owner = owner;
	}
	
	@Override
	public void onAnimationStart(final Animation animation) {
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		// Passes PULL_FROM_START to a(), the counterpart of the DISABLED mode that
		// ReleaseAnimationListener passes when the release animation starts.
		owner.pullToRefreshView.a(Mode.PULL_FROM_START);
		owner.pullResultLayout.setVisibility(View.GONE);
	}

}
