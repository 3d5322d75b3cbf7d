/*
 * One step of the second of the three reels turning together. It moves slowDownTicks over
 * positions 1 to 24 and reposts landTask with a delay that grows past targetPosition+90, until it
 * stops on resultPosition2. It leaves tickCounter and the sound cue to ReelFourSpinRunnable. On
 * stopping it clears winActive and runs the finishing calls only if bonusActive and giftPending
 * are already clear, that is, only if it stops last.
 */
package com.fenneza.traffic.surface;

final class ReelThreeSpinRunnable implements Runnable {
	final FruitMachineActivity owner;

	ReelThreeSpinRunnable(final FruitMachineActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (this.owner.slowDownTicks >= 25) {
			this.owner.slowDownTicks = 1;
		}
		// Passes false instead of true when this reel shares a position with one of the other two
		// reels.
		if (this.owner.slowDownTicks == this.owner.maxSpinTicks || this.owner.slowDownTicks == this.owner.landDelayTicks) {
			this.owner.selectBoardPosition(this.owner.slowDownTicks++, false);
		}
		else {
			this.owner.selectBoardPosition(this.owner.slowDownTicks++, true);
		}
		if (this.owner.flashIndexB >= this.owner.targetPosition + 90 && this.owner.flashIndexB <= this.owner.targetPosition + 100) {
			this.owner.stopDelayB += 10;
		}
		if (this.owner.flashIndexB >= this.owner.targetPosition + 100 && this.owner.flashIndexB <= this.owner.targetPosition + 110) {
			this.owner.stopDelayB += 10;
		}
		if (this.owner.flashIndexB >= this.owner.targetPosition + 110) {
			this.owner.stopDelayB += 10;
		}
		if (this.owner.flashIndexB > this.owner.targetPosition + 120) {
			// Minus one because slowDownTicks was incremented after selecting.
			if (this.owner.slowDownTicks - 1 == this.owner.resultPosition2) {
				this.owner.spinHandler.removeCallbacks(this.owner.landTask);
				// Restoring the starting values lets the next round begin again at a 20 ms delay.
				this.owner.stopDelayB = 20;
				this.owner.flashIndexB = 1;
				this.owner.winActive = false;
				if (!this.owner.bonusActive && !this.owner.giftPending) {
					this.owner.resetBoard();
					this.owner.refreshCredit();
					this.owner.onItemsEarned();
					this.owner.showGiftDialog(false);
					this.owner.showInsufficientBalanceDialog();
				}
			}
			else {
				++this.owner.flashIndexB;
				this.owner.spinHandler.postDelayed(this.owner.landTask, this.owner.stopDelayB);
			}
		}
		else {
			++this.owner.flashIndexB;
			this.owner.spinHandler.postDelayed(this.owner.landTask, this.owner.stopDelayB);
		}
	}
}
