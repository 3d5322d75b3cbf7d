package com.fenneza.traffic.surface.view;

/**
 * Notified with two int values when a position changes. Their meaning is set by whoever fires it.
 */
public interface PositionListener {
   void onPositionChanged(int first, int second);
}
