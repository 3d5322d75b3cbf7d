/*
 * Operator picker that reuses ProvinceSelectDialog over the three fixed entries from
 * LoadingPage.setup. A selection only sets owner.selectedOperator; OperatorDismissListener applies
 * the brand rule when the dialog closes.
 */
package com.fenneza.traffic.surface.loading;

import android.content.Context;

import com.fenneza.lib.statistics.database.Area;
import com.fenneza.traffic.surface.view.dialog.ProvinceSelectDialog;

import java.util.List;

final class OperatorDialog extends ProvinceSelectDialog {

    final LoadingPage owner;

    OperatorDialog(LoadingPage owner,
                   Context context,
                   List<Area> list,
                   Area selectedOperator) {
        super(context, list, selectedOperator);
        this.owner = owner;
    }

    @Override
    public final void onProvinceSelected(Area area) {
        owner.selectedOperator = area;
    }
}
