/*
 * Runnable that widens the host's back button hit area by installing a TouchDelegate on its parent
 * view.
 */
package com.fenneza.traffic.surface.view;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;

final class TouchAreaExpander implements Runnable {
    final BaseFragment host;

    TouchAreaExpander(BaseFragment host) {
        this.host = host;
    }

    @Override
    public final void run() {
        // Enlarge the back button's touchable area through its parent
        Rect bounds = new Rect();
        ImageView backButton = this.host.backButton;
        backButton.getHitRect(bounds);
        // Grows the hit rectangle by 50 px top and bottom and 100 px left and right; a 40x40
        // button at (0,0) becomes (-100,-50) to (140,90).
        bounds.top -= 50;
        bounds.bottom += 50;
        bounds.left -= 100;
        bounds.right += 100;
        TouchDelegate delegate = new TouchDelegate(bounds, backButton);
        // The delegate is installed only when the parent is a View, since a ViewParent need not be
        // one.
        if (View.class.isInstance(backButton.getParent())) {
            ((View) backButton.getParent()).setTouchDelegate(delegate);
        }
    }
}
