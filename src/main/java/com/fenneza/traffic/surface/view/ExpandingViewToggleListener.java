/*
 * Calls ExpandingView.toggle with the stored owner whenever its view is clicked; it keeps no state
 * of its own beyond that reference.
 */
package com.fenneza.traffic.surface.view;

import android.view.View;

final class ExpandingViewToggleListener implements View.OnClickListener {
    final ExpandingView owner;

    ExpandingViewToggleListener(ExpandingView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        ExpandingView.toggle(this.owner);
    }
}
