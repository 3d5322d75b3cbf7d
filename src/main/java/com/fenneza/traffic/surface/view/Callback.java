/*
 * Single-method hook called with no arguments when some work completes.
 */
package com.fenneza.traffic.surface.view;

public interface Callback {
   void onComplete();
}
