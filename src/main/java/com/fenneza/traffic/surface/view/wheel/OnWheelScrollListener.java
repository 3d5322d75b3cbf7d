package com.fenneza.traffic.surface.view.wheel;

/**
 * Hears the items of a WheelView move.
 */
public interface OnWheelScrollListener {

	/**
	 * Called on every move with the items' offset from their resting place, in dp: positive below
	 * it (as while they scroll in), negative above it (as while they scroll out).
	 */
	void onScroll(float offset);
}
