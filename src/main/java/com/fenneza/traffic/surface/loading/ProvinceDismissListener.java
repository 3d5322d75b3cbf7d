/*
 * When the province dialog closes, this shows the chosen province, reloads its cities into the
 * owner's cityList and shows the city row only for 浙江.
 */
package com.fenneza.traffic.surface.loading;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

import com.fenneza.lib.statistics.database.Area;

final class ProvinceDismissListener implements DialogInterface.OnDismissListener {

    final LoadingPage owner;

    ProvinceDismissListener(LoadingPage owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (owner.selectedProvince != null) {
            owner.provinceText.setText(owner.selectedProvince.name);
            owner.provinceText.setTextColor(Color.parseColor("#336c72"));
            // The list is reloaded on every dismissal with a selection, so the next city dialog
            // lists the current province's cities.
            owner.cityList = owner.getStatisticsHelper().getCities(owner.selectedProvince.code);
            if (owner.selectedProvince.name.equals("浙江")) {
                owner.cityView.setVisibility(View.VISIBLE);
                owner.sepImage.setVisibility(View.VISIBLE);
            } else {
                owner.cityView.setVisibility(View.GONE);
                owner.sepImage.setVisibility(View.GONE);
            }
            // The current city is kept, with an early return, only if its code appears in the new
            // province's list. Otherwise it is cleared and the row gets back its placeholder text
            // and color. Example: picking another province after a 浙江 city was chosen drops that
            // city, even though the city row is now hidden.
            if (owner.selectedCity != null) {
                for (Area area : owner.cityList) {
                    if (area.code == owner.selectedCity.code) {
                        return;
                    }
                }
                owner.selectedCity = null;
                owner.cityText.setText("请选择");
                owner.cityText.setTextColor(Color.parseColor("#999999"));
            }
        }
    }
}
