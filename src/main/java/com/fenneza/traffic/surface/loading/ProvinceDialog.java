/*
 * Province picker built on ProvinceSelectDialog2. A choice only sets owner.selectedProvince, and
 * ProvinceDismissListener reloads the city list and adjusts the city row when the dialog is
 * dismissed.
 */
package com.fenneza.traffic.surface.loading;

import android.content.Context;

import com.fenneza.lib.statistics.database.Area;
import com.fenneza.traffic.surface.view.dialog.ProvinceSelectDialog2;

import java.util.List;

final class ProvinceDialog extends ProvinceSelectDialog2 {

    final LoadingPage owner;

    ProvinceDialog(LoadingPage owner,
                   Context context,
                   List<Area> list,
                   Area selectedProvince) {
        super(context, list, selectedProvince);
        this.owner = owner;
    }

    @Override
    public final void onProvinceSelected(Area area) {
        owner.selectedProvince = area;
    }
}
