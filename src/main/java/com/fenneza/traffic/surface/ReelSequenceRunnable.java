/*
 * Runs three reel stops one after another with a single position counter, bonusStage, reposting
 * endTask on each step. reelStage 1 stops at resultPosition1, 2 at resultPosition2 and 3 at
 * resultPosition3. After each of the first two stops, winStage, the delay and tickCounter restart,
 * while bonusStage carries on from where it stopped. Only the third stop ends the round with a
 * credit refresh, board reset and both dialogs.
 */
package com.fenneza.traffic.surface;

final class ReelSequenceRunnable implements Runnable {
	final FruitMachineActivity owner;

	ReelSequenceRunnable(final FruitMachineActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Reaching 25 wraps back to 1, so positions run from 1 to 24.
		if (this.owner.bonusStage >= 25) {
			this.owner.bonusStage = 1;
		}
		// Positions where earlier stops landed are selected with false instead of true: stage 2
		// does this for resultPosition1, and stage 3 for both resultPosition1 and resultPosition2.
		if (this.owner.reelStage == 2 && this.owner.bonusStage == this.owner.resultPosition1) {
			this.owner.selectBoardPosition(this.owner.bonusStage++, false);
		}
		else if (this.owner.reelStage == 3 && (this.owner.bonusStage == this.owner.resultPosition1 || this.owner.bonusStage == this.owner.resultPosition2)) {
			this.owner.selectBoardPosition(this.owner.bonusStage++, false);
		}
		else {
			this.owner.selectBoardPosition(this.owner.bonusStage++, true);
		}
		// The slowdown matches the parallel reels: +10 per step from targetPosition+90, and +20 at
		// +100 and +110 where the ranges overlap.
		if (this.owner.winStage >= this.owner.targetPosition + 90 && this.owner.winStage <= this.owner.targetPosition + 100) {
			this.owner.stopDelayD += 10;
		}
		if (this.owner.winStage >= this.owner.targetPosition + 100 && this.owner.winStage <= this.owner.targetPosition + 110) {
			this.owner.stopDelayD += 10;
		}
		if (this.owner.winStage >= this.owner.targetPosition + 110) {
			this.owner.stopDelayD += 10;
		}
		if (this.owner.winStage > this.owner.targetPosition + 120) {
			this.owner.tickCounter += this.owner.stopDelayD;
			// Minus one because bonusStage already moved past the position just selected.
			if (this.owner.reelStage == 1 && this.owner.bonusStage - 1 == this.owner.resultPosition1) {
				this.owner.spinHandler.removeCallbacks(this.owner.endTask);
				++this.owner.reelStage;
				this.owner.winStage = 1;
				this.owner.stopDelayD = 20;
				this.owner.tickCounter = 0;
				// A new stage restarts the sound cue at multiplier 1 with a fresh rollTask; the
				// pending one is removed first, so only the new one stays queued.
				this.owner.tickMultiplier = 1;
				this.owner.spinHandler.removeCallbacks(this.owner.rollTask);
				this.owner.spinHandler.postDelayed(this.owner.rollTask, 20);
				this.owner.spinHandler.postDelayed(this.owner.endTask, this.owner.stopDelayD);
			}
			else if (this.owner.reelStage == 2 && this.owner.bonusStage - 1 == this.owner.resultPosition2) {
				this.owner.spinHandler.removeCallbacks(this.owner.endTask);
				++this.owner.reelStage;
				this.owner.winStage = 1;
				this.owner.stopDelayD = 20;
				this.owner.tickCounter = 0;
				this.owner.tickMultiplier = 1;
				this.owner.spinHandler.removeCallbacks(this.owner.rollTask);
				this.owner.spinHandler.postDelayed(this.owner.rollTask, 20);
				this.owner.spinHandler.postDelayed(this.owner.endTask, this.owner.stopDelayD);
			}
			else if (this.owner.reelStage == 3 && this.owner.bonusStage - 1 == this.owner.resultPosition3) {
				// endTask is removed and not reposted, so the sequence ends after the third stop.
				this.owner.tickMultiplier = 3;
				this.owner.spinHandler.removeCallbacks(this.owner.rollTask);
				this.owner.spinHandler.postDelayed(this.owner.rollTask, 20);
				this.owner.spinHandler.removeCallbacks(this.owner.endTask);
				this.owner.stopDelayD = 20;
				this.owner.tickCounter = 0;
				this.owner.winStage = 1;
				this.owner.refreshCredit();
				this.owner.onItemsEarned();
				this.owner.resetBoard();
				this.owner.showGiftDialog(false);
				this.owner.showInsufficientBalanceDialog();
			}
			else {
				// Past +120 but on no stage's target: the reel keeps stepping, for example when
				// stage 2 passes a position that is not resultPosition2.
				++this.owner.winStage;
				this.owner.spinHandler.postDelayed(this.owner.endTask, this.owner.stopDelayD);
				if (this.owner.tickCounter >= 3900) {
					this.owner.tickMultiplier = 2;
					this.owner.spinHandler.postDelayed(this.owner.rollTask, this.owner.stopDelayD);
				}
			}
		}
		else {
			this.owner.tickCounter += this.owner.stopDelayD;
			++this.owner.winStage;
			this.owner.spinHandler.postDelayed(this.owner.endTask, this.owner.stopDelayD);
			if (this.owner.tickCounter >= 3900) {
				this.owner.tickMultiplier = 2;
				this.owner.spinHandler.postDelayed(this.owner.rollTask, this.owner.stopDelayD);
			}
		}
	}
}
