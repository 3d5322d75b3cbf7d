/*
 * Operator picker built on the province selection dialog; a selection only stores the chosen area
 * as the activity's operator, the field CarrierDismissListener reads.
 */
package com.fenneza.traffic.surface;

import android.content.Context;

import com.fenneza.lib.statistics.database.Area;
import com.fenneza.traffic.surface.view.dialog.ProvinceSelectDialog;

import java.util.List;

final class CarrierPickerDialogImpl extends ProvinceSelectDialog {
	final AreaActivity areaActivity;
	CarrierPickerDialogImpl(AreaActivity activity, Context context,
			List<Area> items, Area current) {
		super(context, items, current);
		areaActivity = activity;
	}

	@Override
	public void onProvinceSelected(Area area) {
		areaActivity.operator = area;
	}
}
