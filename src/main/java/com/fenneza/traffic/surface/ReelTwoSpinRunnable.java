/*
 * One step of the first of the three reels turning together. It moves maxSpinTicks over positions
 * 1 to 24 and reposts stopTask with a delay that grows by 10 per step from targetPosition+90 (20
 * at +100 and +110), until it stops on resultPosition1. On stopping it clears bonusActive and runs
 * the finishing calls only if winActive and giftPending are already clear, so only the last reel
 * to stop finishes the round.
 */
package com.fenneza.traffic.surface;

final class ReelTwoSpinRunnable implements Runnable {
	final FruitMachineActivity owner;

	ReelTwoSpinRunnable(final FruitMachineActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (this.owner.maxSpinTicks >= 25) {
			this.owner.maxSpinTicks = 1;
		}
		// Passes false instead of true when this reel shares a position with one of the other two
		// reels.
		if (this.owner.maxSpinTicks == this.owner.slowDownTicks || this.owner.maxSpinTicks == this.owner.landDelayTicks) {
			this.owner.selectBoardPosition(this.owner.maxSpinTicks++, false);
		}
		else {
			this.owner.selectBoardPosition(this.owner.maxSpinTicks++, true);
		}
		if (this.owner.flashIndexA >= this.owner.targetPosition + 90 && this.owner.flashIndexA <= this.owner.targetPosition + 100) {
			this.owner.stopDelayA += 10;
		}
		if (this.owner.flashIndexA >= this.owner.targetPosition + 100 && this.owner.flashIndexA <= this.owner.targetPosition + 110) {
			this.owner.stopDelayA += 10;
		}
		if (this.owner.flashIndexA >= this.owner.targetPosition + 110) {
			this.owner.stopDelayA += 10;
		}
		if (this.owner.flashIndexA > this.owner.targetPosition + 120) {
			// Minus one because maxSpinTicks was incremented after selecting.
			if (this.owner.maxSpinTicks - 1 == this.owner.resultPosition1) {
				this.owner.spinHandler.removeCallbacks(this.owner.stopTask);
				// Restoring the starting values lets the next round begin again at a 20 ms delay.
				this.owner.stopDelayA = 20;
				this.owner.flashIndexA = 1;
				this.owner.bonusActive = false;
				if (!this.owner.winActive && !this.owner.giftPending) {
					this.owner.resetBoard();
					this.owner.refreshCredit();
					this.owner.onItemsEarned();
					this.owner.showGiftDialog(false);
					this.owner.showInsufficientBalanceDialog();
				}
			}
			else {
				++this.owner.flashIndexA;
				this.owner.spinHandler.postDelayed(this.owner.stopTask, this.owner.stopDelayA);
			}
		}
		else {
			++this.owner.flashIndexA;
			this.owner.spinHandler.postDelayed(this.owner.stopTask, this.owner.stopDelayA);
		}
	}
}
