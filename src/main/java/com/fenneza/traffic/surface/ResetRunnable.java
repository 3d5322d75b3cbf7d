/*
 * Posted task that clears the owner's active bets, the same call AnimationHandler makes for code
 * 102.
 */
package com.fenneza.traffic.surface;

final class ResetRunnable implements Runnable {
	final FruitMachineActivity owner;

	ResetRunnable(final FruitMachineActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.clearActiveBets();
	}
}
