/*
 * When the city picker closes, writes the selected city's name into the city field in the selected
 * colour; with no city set, nothing changes.
 */
package com.fenneza.traffic.surface;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Color;

final class CityDismissListener implements OnDismissListener {
	final AreaActivity activity;

	CityDismissListener(AreaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (activity.city != null) {
			activity.cityText.setText(activity.city.name);
			activity.cityText.setTextColor(Color.parseColor("#336c72"));
		}
	}
}
