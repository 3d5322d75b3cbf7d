/*
 * Turns numbered messages into UI actions on the owner activity. Codes 100, 101 and 102 call
 * startRolling, dismissGiftDialog and clearActiveBets, and codes 1 to 9 each restart one gold coin
 * image with its own numbered animation set. Any other code matches no case and does nothing. The
 * owner's fields are read when the message is delivered, not when it is sent, so views or
 * animations created in between are still used.
 */
package com.fenneza.traffic.surface;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

final class AnimationHandler extends Handler {
	final FruitMachineActivity owner;

	/**
	 * Binding to the given looper makes handleMessage run on that looper's thread, whichever
	 * thread sent the message.
	 */
	AnimationHandler(final FruitMachineActivity owner, final Looper mainLooper) {
		super(mainLooper);
		this.owner = owner;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 100:
			this.owner.startRolling();
			break;

		case 101:
			this.owner.dismissGiftDialog();
			break;

		case 102:
			this.owner.clearActiveBets();
			break;

		// Gold Coin 1 Animation
		case 1:
			// The view and its animation set must both exist; if either is still null the message
			// is dropped, not retried. Cases 2 to 9 repeat this with their own numbered pair.
			if (owner.goldImage1 != null && owner.goldAnimSet1 != null) {
				// Cancelling an unfinished run first makes a repeated message restart the coin
				// from the beginning instead of overlapping it.
				if (!owner.goldAnimSet1.hasEnded()) {
					owner.goldAnimSet1.cancel();
				}
				// The image is made visible before the animation starts, so the coin shows even if
				// the view was hidden.
				owner.goldImage1.setVisibility(View.VISIBLE);
				owner.goldImage1.startAnimation(owner.goldAnimSet1);
			}
			break;

		// Gold Coin 2 Animation
		case 2:
			if (owner.goldImage2 != null && owner.goldAnimSet2 != null) {
				if (!owner.goldAnimSet2.hasEnded()) {
					owner.goldAnimSet2.cancel();
				}
				owner.goldImage2.setVisibility(View.VISIBLE);
				owner.goldImage2.startAnimation(owner.goldAnimSet2);
			}
			break;

		// Gold Coin 3 Animation
		case 3:
			if (owner.goldImage3 != null && owner.goldAnimSet3 != null) {
				if (!owner.goldAnimSet3.hasEnded()) {
					owner.goldAnimSet3.cancel();
				}
				owner.goldImage3.setVisibility(View.VISIBLE);
				owner.goldImage3.startAnimation(owner.goldAnimSet3);
			}
			break;

		//Gold Coin 4 Animation
		case 4:
			if (owner.goldImage4 != null && owner.goldAnimSet4 != null) {
				if (!owner.goldAnimSet4.hasEnded()) {
					owner.goldAnimSet4.cancel();
				}
				owner.goldImage4.setVisibility(View.VISIBLE);
				owner.goldImage4.startAnimation(owner.goldAnimSet4);
			}
			break;

			
		// Gold Coin 5 Animation
		case 5:
			if (owner.goldImage5 != null && owner.goldAnimSet5 != null) {
				if (!owner.goldAnimSet5.hasEnded()) {
					owner.goldAnimSet5.cancel();
				}
				owner.goldImage5.setVisibility(View.VISIBLE);
				owner.goldImage5.startAnimation(owner.goldAnimSet5);
			}
			break;

		//Gold Coin 6 Animation
		case 6:
			if (owner.goldImage6 != null && owner.goldAnimSet6 != null) {
				if (!owner.goldAnimSet6.hasEnded()) {
					owner.goldAnimSet6.cancel();
				}
				owner.goldImage6.setVisibility(View.VISIBLE);
				owner.goldImage6.startAnimation(owner.goldAnimSet6);
			}
			break;
			
		case 7:
			if (owner.goldImage7 != null && owner.goldAnimSet7 != null) {
				if (!owner.goldAnimSet7.hasEnded()) {
					owner.goldAnimSet7.cancel();
				}
				owner.goldImage7.setVisibility(View.VISIBLE);
				owner.goldImage7.startAnimation(owner.goldAnimSet7);
			}
			break;
		case 8:
			if (owner.goldImage8 != null && owner.goldAnimSet8 != null) {
				if (!owner.goldAnimSet8.hasEnded()) {
					owner.goldAnimSet8.cancel();
				}
				owner.goldImage8.setVisibility(View.VISIBLE);
				owner.goldImage8.startAnimation(owner.goldAnimSet8);
			}
			break;
		case 9:
			if (owner.goldImage9 != null && owner.goldAnimSet9 != null) {
				if (!owner.goldAnimSet9.hasEnded()) {
					owner.goldAnimSet9.cancel();
				}
				owner.goldImage9.setVisibility(View.VISIBLE);
				owner.goldImage9.startAnimation(owner.goldAnimSet9);
			}
			break;

		}
	}
}
