/*
 * Province picker whose selection only stores the chosen area as the activity's province, which
 * ProvinceDismissListener then uses to refresh the views and the city list.
 */
package com.fenneza.traffic.surface;

import android.content.Context;

import com.fenneza.lib.statistics.database.Area;
import com.fenneza.traffic.surface.view.dialog.ProvinceSelectDialog2;

import java.util.List;

final class ProvincePickerDialogImpl extends ProvinceSelectDialog2 {
	final AreaActivity areaActivity;
	ProvincePickerDialogImpl(AreaActivity activity, Context context,
			List<Area> items, Area current) {
		super(context, items, current);
		areaActivity = activity;
	}

	@Override
	public void onProvinceSelected(Area area) {
		areaActivity.province = area;
	}
}
