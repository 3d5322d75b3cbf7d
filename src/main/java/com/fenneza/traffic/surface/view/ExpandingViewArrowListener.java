/*
 * Forwards every click on the attached view to the static ExpandingView.toggle, passing the
 * ExpandingView this listener was built with.
 */
package com.fenneza.traffic.surface.view;

import android.view.View;

final class ExpandingViewArrowListener implements View.OnClickListener {
    final ExpandingView owner;

    ExpandingViewArrowListener(ExpandingView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        ExpandingView.toggle(this.owner);
    }
}
