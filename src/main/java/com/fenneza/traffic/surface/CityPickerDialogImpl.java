/*
 * City picker whose selection only stores the chosen area in the activity's city field, which
 * CityDismissListener shows and ProvinceDismissListener may clear.
 */
package com.fenneza.traffic.surface;

import android.content.Context;

import com.fenneza.lib.statistics.database.Area;
import com.fenneza.traffic.surface.view.dialog.CitySelectDialog;

import java.util.List;

final class CityPickerDialogImpl extends CitySelectDialog {
	final AreaActivity areaActivity;
	CityPickerDialogImpl(AreaActivity activity, Context context,
			List<Area> items, Area current) {
		super(context, items, current);
		areaActivity = activity;
	}

	@Override
	public void onCitySelected(Area area) {
		areaActivity.city = area;
	}
}
