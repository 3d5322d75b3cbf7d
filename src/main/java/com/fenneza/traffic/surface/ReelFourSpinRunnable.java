/*
 * One step of the third of the three reels that ControlListener starts together for code 10. It
 * moves landDelayTicks over positions 1 to 24 and reposts resultTask with a growing delay until it
 * stops on resultPosition3. Of those three reels, it alone adds its delay to tickCounter and
 * drives tickMultiplier and rollTask. On stopping it clears giftPending. The finishing calls run
 * only if bonusActive and winActive are already clear, so they run once, for whichever reel stops
 * last.
 */
package com.fenneza.traffic.surface;

final class ReelFourSpinRunnable implements Runnable {
	final FruitMachineActivity owner;

	ReelFourSpinRunnable(final FruitMachineActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Reaching 25 wraps back to 1, so positions run from 1 to 24.
		if (this.owner.landDelayTicks >= 25) {
			this.owner.landDelayTicks = 1;
		}
		// Passes false instead of true when this reel shares a position with one of the other two
		// reels.
		if (this.owner.landDelayTicks == this.owner.maxSpinTicks || this.owner.landDelayTicks == this.owner.slowDownTicks) {
			this.owner.selectBoardPosition(this.owner.landDelayTicks++, false);
		}
		else {
			this.owner.selectBoardPosition(this.owner.landDelayTicks++, true);
		}
		// The three ranges overlap at targetPosition+100 and +110, where two branches fire and the
		// delay grows by 20. Elsewhere from +90 on it grows by 10 per step; for example, starting
		// from 20, it is 50 after steps +90, +91 and +92.
		if (this.owner.flashIndexC >= this.owner.targetPosition + 90 && this.owner.flashIndexC <= this.owner.targetPosition + 100) {
			this.owner.stopDelayC += 10;
		}
		if (this.owner.flashIndexC >= this.owner.targetPosition + 100 && this.owner.flashIndexC <= this.owner.targetPosition + 110) {
			this.owner.stopDelayC += 10;
		}
		if (this.owner.flashIndexC >= this.owner.targetPosition + 110) {
			this.owner.stopDelayC += 10;
		}
		// Past +120 the reel stops only when the position just selected (landDelayTicks minus one,
		// after the increment) equals resultPosition3. Otherwise it keeps stepping at the current
		// delay.
		if (this.owner.flashIndexC > this.owner.targetPosition + 120) {
			this.owner.tickCounter += this.owner.stopDelayC;
			if (this.owner.landDelayTicks - 1 == this.owner.resultPosition3) {
				// Once tickCounter reaches 3900, tickMultiplier is set to 3 on stopping and to 2
				// while the reel still turns.
				if (this.owner.tickCounter >= 3900) {
					this.owner.tickMultiplier = 3;
					this.owner.spinHandler.postDelayed(this.owner.rollTask, 20);
				}
				this.owner.spinHandler.removeCallbacks(this.owner.resultTask);
				// Restoring the starting values lets the next round begin again at a 20 ms delay.
				this.owner.stopDelayC = 20;
				this.owner.flashIndexC = 1;
				this.owner.giftPending = false;
				this.owner.tickCounter = 0;
				if (!this.owner.bonusActive && !this.owner.winActive) {
					this.owner.resetBoard();
					this.owner.refreshCredit();
					this.owner.onItemsEarned();
					this.owner.showGiftDialog(false);
					this.owner.showInsufficientBalanceDialog();
				}
			}
			else {
				++this.owner.flashIndexC;
				this.owner.spinHandler.postDelayed(this.owner.resultTask, this.owner.stopDelayC);
				if (this.owner.tickCounter >= 3900) {
					this.owner.tickMultiplier = 2;
					this.owner.spinHandler.postDelayed(this.owner.rollTask, this.owner.stopDelayC);
				}
			}
		}
		else {
			this.owner.tickCounter += this.owner.stopDelayC;
			++this.owner.flashIndexC;
			this.owner.spinHandler.postDelayed(this.owner.resultTask, this.owner.stopDelayC);
			if (this.owner.tickCounter >= 3900) {
				this.owner.tickMultiplier = 2;
				this.owner.spinHandler.postDelayed(this.owner.rollTask, this.owner.stopDelayC);
			}
		}
	}
}
