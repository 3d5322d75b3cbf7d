/*
 * City picker over the current province's city list. A tap only stores the entry in
 * LoadingPage.selectedCity, and CityDismissListener updates the on-screen city row once the dialog
 * is dismissed.
 */
package com.fenneza.traffic.surface.loading;

import android.content.Context;

import com.fenneza.lib.statistics.database.Area;
import com.fenneza.traffic.surface.view.dialog.CitySelectDialog;

import java.util.List;

final class CityDialog extends CitySelectDialog {

    final LoadingPage owner;

    CityDialog(LoadingPage owner,
               Context context,
               List<Area> list,
               Area selected) {
        super(context, list, selected);
        this.owner = owner;
    }

    @Override
    public final void onCitySelected(Area area) {
        owner.selectedCity = area;
    }
}
