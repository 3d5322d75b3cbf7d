/*
 * One step of the single reel: it selects the next position from reelCount and slows down once
 * flashStage passes targetPosition+90. Past +120 it stops on winPosition by no longer reposting
 * spinTask. Each step adds its delay to tickCounter, which sets tickMultiplier and posts rollTask
 * once it reaches 3900. Stopping on 10 or 22 calls startCoverSwitch with that code. Any other
 * position ends the round at once with a board reset, credit refresh and both dialogs.
 */
package com.fenneza.traffic.surface;

final class ReelOneSpinRunnable implements Runnable {
	final FruitMachineActivity owner;

	ReelOneSpinRunnable(final FruitMachineActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Reaching 25 wraps back to 1, so positions run from 1 to 24.
		if (this.owner.reelCount >= 25) {
			this.owner.reelCount = 1;
		}
		this.owner.selectBoardPosition(this.owner.reelCount++, true);
		// The interval grows by 10 from +90 to +100 and by 5 after that, with +100 getting 15 and
		// +110 getting 10. For example, from 20: 30 at +90, 120 at +99, 135 at +100 and 140 at
		// +101.
		if (this.owner.flashStage >= this.owner.targetPosition + 90 && this.owner.flashStage <= this.owner.targetPosition + 100) {
			this.owner.spinIntervalTicks += 10;
		}
		if (this.owner.flashStage >= this.owner.targetPosition + 100 && this.owner.flashStage <= this.owner.targetPosition + 110) {
			this.owner.spinIntervalTicks += 5;
		}
		if (this.owner.flashStage >= this.owner.targetPosition + 110) {
			this.owner.spinIntervalTicks += 5;
		}
		if (this.owner.flashStage > this.owner.targetPosition + 120) {
			this.owner.tickCounter += this.owner.spinIntervalTicks;
			// reelCount was already incremented after selecting, so minus one is the position now
			// shown.
			if (this.owner.reelCount - 1 == this.owner.winPosition) {
				if (this.owner.tickCounter >= 3900) {
					this.owner.tickMultiplier = 3;
					this.owner.spinHandler.postDelayed(this.owner.rollTask, 25);
				}
				if (this.owner.winPosition != 10 && this.owner.winPosition != 22) {
					this.owner.spinHandler.removeCallbacks(this.owner.spinTask);
					this.owner.spinIntervalTicks = 20;
					this.owner.tickCounter = 0;
					this.owner.flashStage = 1;
					this.owner.resetBoard();
					this.owner.reelCount = 1;
					this.owner.refreshCredit();
					this.owner.onItemsEarned();
					this.owner.showGiftDialog(false);
					this.owner.showInsufficientBalanceDialog();
				}
				else if (this.owner.winPosition == 10) {
					this.owner.spinHandler.removeCallbacks(this.owner.spinTask);
					this.owner.spinIntervalTicks = 20;
					this.owner.tickCounter = 0;
					this.owner.flashStage = 1;
					this.owner.reelCount = 1;
					// All three result positions must lie in 2 to 23. For example, a
					// resultPosition2 of 1 or 24 fails, and then startCoverSwitch gets false and
					// the round ends here. With true, none of the finishing calls run in this
					// method.
					if (this.owner.resultPosition1 > 1 && this.owner.resultPosition1 < 24 && this.owner.resultPosition2 > 1 && this.owner.resultPosition2 < 24 && this.owner.resultPosition3 > 1 && this.owner.resultPosition3 < 24) {
						this.owner.startCoverSwitch(10, true);
					}
					else {
						this.owner.startCoverSwitch(10, false);
						this.owner.resetBoard();
						this.owner.refreshCredit();
						this.owner.onItemsEarned();
						this.owner.showGiftDialog(false);
						this.owner.showInsufficientBalanceDialog();
					}
				}
				else if (this.owner.winPosition == 22) {
					this.owner.spinHandler.removeCallbacks(this.owner.spinTask);
					this.owner.spinIntervalTicks = 20;
					this.owner.tickCounter = 0;
					this.owner.flashStage = 1;
					this.owner.reelCount = 1;
					if (this.owner.resultPosition1 > 1 && this.owner.resultPosition1 < 24 && this.owner.resultPosition2 > 1 && this.owner.resultPosition2 < 24 && this.owner.resultPosition3 > 1 && this.owner.resultPosition3 < 24) {
						this.owner.startCoverSwitch(22, true);
					}
					else {
						this.owner.startCoverSwitch(22, false);
						this.owner.resetBoard();
						this.owner.refreshCredit();
						this.owner.onItemsEarned();
						this.owner.showGiftDialog(false);
						this.owner.showInsufficientBalanceDialog();
					}
				}
			}
			else {
				// Not yet on winPosition, so the reel keeps turning at the current, already slowed
				// interval.
				++this.owner.flashStage;
				this.owner.spinHandler.postDelayed(this.owner.spinTask, this.owner.spinIntervalTicks);
				if (this.owner.tickCounter >= 3900) {
					this.owner.tickMultiplier = 2;
					this.owner.spinHandler.postDelayed(this.owner.rollTask, this.owner.spinIntervalTicks);
				}
			}
		}
		else {
			++this.owner.flashStage;
			this.owner.tickCounter += this.owner.spinIntervalTicks;
			this.owner.spinHandler.postDelayed(this.owner.spinTask, this.owner.spinIntervalTicks);
			if (this.owner.tickCounter >= 3900) {
				this.owner.tickMultiplier = 2;
				this.owner.spinHandler.postDelayed(this.owner.rollTask, this.owner.spinIntervalTicks);
			}
		}
	}
}
