/*
 * After the province picker closes, shows the chosen province and reloads its cities. The city row
 * and separator are shown only for one fixed province name. A previously chosen city is cleared
 * when the new province does not contain it.
 */
package com.fenneza.traffic.surface;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Color;
import android.view.View;

import com.fenneza.lib.statistics.database.Area;

import java.util.Iterator;

final class ProvinceDismissListener implements OnDismissListener {
	final AreaActivity activity;

	ProvinceDismissListener(AreaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (activity.province != null) {
			activity.provinceText.setText(activity.province.name);
			activity.provinceText.setTextColor(Color.parseColor("#336c72"));
			activity.cityList = activity.getHelper().getCities(activity.province.code);
			if (activity.province.name.equals("浙江")) {
				activity.cityRow.setVisibility(View.VISIBLE);
				activity.separatorImage.setVisibility(View.VISIBLE);
			} else {
				activity.cityRow.setVisibility(View.GONE);
				activity.separatorImage.setVisibility(View.GONE);
			}
			// The earlier city is kept only if its code appears in the new city list; otherwise it
			// is set to null and the field returns to the grey prompt text.
			if (activity.city != null) {
				Iterator<Area> it = activity.cityList.iterator();
				while (it.hasNext()) {
					Area next = it.next();
					if (next.code == activity.city.code) {
						return;
					}
				}
				activity.city = null;
				activity.cityText.setText("请选择");
				activity.cityText.setTextColor(Color.parseColor("#999999"));
			}
		}
	}
}
