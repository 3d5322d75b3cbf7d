/*
 * Restarts the reels when a cover switch is reported, but only while owner.spinning is set and
 * only for codes 10 and 22 with a true status. Both codes reset the board, post rollTask at once
 * and schedule reel runnables 20 ms later. Code 10 starts three reels that turn together, and code
 * 22 starts the reel driven by endTask.
 */
package com.fenneza.traffic.surface;

import com.fenneza.traffic.surface.view.OnCoverSwitchListener;

final class ControlListener implements OnCoverSwitchListener{
	final FruitMachineActivity owner;
	
	ControlListener(final FruitMachineActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onCoverSwitched(final int action, final boolean status) {
		// rollTask is removed before the spinning check, so even an ignored switch cancels a
		// pending roll.
		owner.spinHandler.removeCallbacks(owner.rollTask);
		if (owner.spinning) {
			switch (action) {
			case 10:
				if (status) {
					owner.resetBoard();
					// All three flags start true, and each reel started below clears one of them
					// when it stops.
					owner.bonusActive = true;
					owner.winActive = true;
					owner.giftPending = true;
					owner.spinHandler.post(owner.rollTask);
					owner.spinHandler.postDelayed(owner.stopTask, 20);
					owner.spinHandler.postDelayed(owner.landTask, 20);
					owner.spinHandler.postDelayed(owner.resultTask, 20);
				}
				break;

			case 22:
				if (status) {
					owner.resetBoard();
					owner.spinHandler.post(owner.rollTask);
					owner.spinHandler.postDelayed(owner.endTask, 20);
				}
				break;

			}
		}
	}
}
