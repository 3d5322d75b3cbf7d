/*
 * Calls onReady on the host fragment whenever the attached view is clicked.
 */
package com.fenneza.traffic.surface.view;

import android.view.View;

final class SecondaryClickListener implements View.OnClickListener {
    final BaseFragment host;

    SecondaryClickListener(BaseFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        this.host.onReady();
    }
}
