/*
 * Brand picker built on the shared province-list dialog. A tap only writes the chosen entry into
 * the owning LoadingPage's selectedBrand, and BrandDismissListener copies it into the row later.
 */
package com.fenneza.traffic.surface.loading;

import android.content.Context;

import com.fenneza.lib.statistics.database.Area;
import com.fenneza.traffic.surface.view.dialog.ProvinceSelectDialog;

import java.util.List;

final class BrandDialog extends ProvinceSelectDialog {

    final LoadingPage owner;

    BrandDialog(LoadingPage owner, Context context, List<Area> list, Area selectedBrand) {
        super(context, list, selectedBrand);
        this.owner = owner;
    }

    @Override
    public final void onProvinceSelected(Area area) {
        owner.selectedBrand = area;
    }
}
