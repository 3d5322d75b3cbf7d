/*
 * Single-method hook called with no arguments when something finishes.
 */
package com.fenneza.traffic.surface.view;

public interface DismissListener {
   void onFinished();
}
