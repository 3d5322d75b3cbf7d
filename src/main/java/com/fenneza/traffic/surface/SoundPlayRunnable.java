/*
 * Logs and then plays the sound chosen by owner.tickMultiplier, which the reel runnables set to 1,
 * 2 or 3.
 */
package com.fenneza.traffic.surface;

import android.util.Log;

final class SoundPlayRunnable implements Runnable {
	final FruitMachineActivity owner;

	SoundPlayRunnable(final FruitMachineActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		Log.d("TEST", "soundRun  >>>>>> run *** mCurrentPlayingSound = "
				+ owner.tickMultiplier);
		owner.playSound(owner.tickMultiplier);
	}
}
