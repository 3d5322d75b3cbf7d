/*
 * Toggles a SlidingDrawer on click. It closes the drawer when it is expanded, opens it otherwise,
 * and does nothing while the drawer is locked.
 */
package com.fenneza.traffic.surface.view;

import android.view.View;

final class DrawerToggleListener implements View.OnClickListener {
   final SlidingDrawer drawer;

   private DrawerToggleListener(SlidingDrawer drawer) {
      this.drawer = drawer;
   }

   /**
    * The byte argument is not read; it only selects this constructor.
    */
   DrawerToggleListener(SlidingDrawer drawer, byte unused) {
      this(drawer);
   }

   @Override
   public final void onClick(View view) {
      if(!this.drawer.locked) {
         if(this.drawer.expanded) {
            this.drawer.close();
         } else {
            this.drawer.open();
         }
      }

   }
}
