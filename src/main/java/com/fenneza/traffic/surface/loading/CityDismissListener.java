/*
 * When the city dialog is dismissed, this writes the chosen city's name into the city row in the
 * filled-in color. If no city was picked, the row keeps its current text.
 */
package com.fenneza.traffic.surface.loading;

import android.content.DialogInterface;
import android.graphics.Color;

final class CityDismissListener implements DialogInterface.OnDismissListener {

    final LoadingPage owner;

    CityDismissListener(LoadingPage owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (owner.selectedCity != null) {
            owner.cityText.setText(owner.selectedCity.name);
            owner.cityText.setTextColor(Color.parseColor("#336c72"));
        }
    }
}
