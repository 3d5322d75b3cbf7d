/*
 * A Handler on the given looper that starts the owner's exit animation on the pull-result layout
 * when it receives message 1000.
 */
package com.fenneza.traffic.surface.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class PullViewHandler extends Handler {

	final PullViewInit owner;
	
	PullViewHandler(final PullViewInit owner, final Looper looper) {
		super(looper);
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		// ReleaseAnimationListener posts 1000 after 700 ms; any other message code is ignored.
		case 1000:
			owner.pullResultLayout.startAnimation(owner.exitAnimation);
			break;
		}
	}
	
}
