/*
 * Drives a SlidingDrawer on the given looper. Each message whose what is 1000 calls the drawer's
 * step once, and every other message does nothing.
 */
package com.fenneza.traffic.surface.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class DrawerHandler extends Handler {
   final SlidingDrawer drawer;

   public DrawerHandler(SlidingDrawer drawer, Looper looper) {
      super(looper);
      this.drawer = drawer;
   }

   @Override
   public final void handleMessage(Message message) {
      switch(message.what) {
      case 1000:
         this.drawer.step();
      default:
      }
   }
}
