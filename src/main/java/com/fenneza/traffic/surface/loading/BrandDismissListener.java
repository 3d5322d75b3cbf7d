/*
 * When the brand dialog closes, this shows the LoadingPage's selected brand name in its row in the
 * filled-in text color. A null selection leaves the row unchanged, placeholder included.
 */
package com.fenneza.traffic.surface.loading;

import android.content.DialogInterface;
import android.graphics.Color;

final class BrandDismissListener implements DialogInterface.OnDismissListener {

    final LoadingPage owner;

    BrandDismissListener(LoadingPage owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (owner.selectedBrand != null) {
            owner.brandText.setText(owner.selectedBrand.name);
            owner.brandText.setTextColor(Color.parseColor("#336c72"));
        }
    }
}
