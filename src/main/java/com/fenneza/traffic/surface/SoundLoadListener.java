/*
 * Forwards every load-complete callback to onSoundsLoaded, ignoring sampleId and status, so it
 * fires once per sample, failed loads included.
 */
package com.fenneza.traffic.surface;

import android.media.SoundPool;

final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
	final FruitMachineActivity owner;

	SoundLoadListener(final FruitMachineActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onLoadComplete(final SoundPool soundPool, final int sampleId, final int status) {
		this.owner.onSoundsLoaded();
	}
}
