/*
 * Drives the pull-result display. While the animation runs, pulling is disabled and the result
 * text is set. When it ends, message 1000 is queued for the owner's handler.
 */
package com.fenneza.traffic.surface.common;

import android.view.animation.Animation;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

final class ReleaseAnimationListener implements Animation.AnimationListener {

	final PullViewInit owner;
	
	ReleaseAnimationListener(final PullViewInit owner) {
		this.owner = owner;
	}
	
	@Override
	public void onAnimationStart(final Animation animation) {
		owner.pullToRefreshView.a(Mode.DISABLED);
		owner.pullResultText.setText(owner.getPullText());
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		// PullViewHandler answers 1000 by starting the exit animation, so the result stays visible
		// 700 ms after this animation ends.
		owner.pullReciver.sendEmptyMessageDelayed(1000, 
				700L);
	}

}
