/*
 * Plan picker built on the province selection dialog; a selection only stores the chosen area as
 * the activity's brand, which UnicomPlanDismissListener displays.
 */
package com.fenneza.traffic.surface;

import android.content.Context;

import com.fenneza.lib.statistics.database.Area;
import com.fenneza.traffic.surface.view.dialog.ProvinceSelectDialog;

import java.util.List;

final class UnicomPlanPickerDialogImpl extends ProvinceSelectDialog {
	final AreaActivity areaActivity;
	UnicomPlanPickerDialogImpl(AreaActivity activity, Context context,
			List<Area> items, Area current) {
		super(context, items, current);
		areaActivity = activity;
	}

	@Override
	public void onProvinceSelected(Area area) {
		areaActivity.brand = area;
	}
}
