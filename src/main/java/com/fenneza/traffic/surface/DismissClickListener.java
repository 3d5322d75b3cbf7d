/*
 * Closes the AdjustGapDialog only when the clicked view's id matches the dialog's selected id;
 * clicks on any other view leave it open.
 */
package com.fenneza.traffic.surface;

import android.view.View;

import com.fenneza.traffic.surface.view.dialog.AdjustGapDialog;

final class DismissClickListener implements View.OnClickListener {
    final MoreActivity activity;
    private final AdjustGapDialog dialog;

    DismissClickListener(final MoreActivity activity, AdjustGapDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == dialog.getSelectedId()) {
            this.dialog.dismiss();
        }

    }
}
