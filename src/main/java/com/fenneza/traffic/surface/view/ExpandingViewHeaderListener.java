/*
 * Routes any click on the attached view into ExpandingView.toggle for the owning ExpandingView,
 * the same call the other toggle listeners make.
 */
package com.fenneza.traffic.surface.view;

import android.view.View;

final class ExpandingViewHeaderListener implements View.OnClickListener {
    final ExpandingView owner;

    ExpandingViewHeaderListener(ExpandingView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        ExpandingView.toggle(this.owner);
    }
}
