/*
 * Reloads StrategyActivity when the view this listener is attached to is clicked.
 */
package com.fenneza.traffic.surface;

import android.view.View;

final class StrategyClickListener implements View.OnClickListener {
    final StrategyActivity activity;

    StrategyClickListener(StrategyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.reload();
    }
}
