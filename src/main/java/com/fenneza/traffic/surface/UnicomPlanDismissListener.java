/*
 * When the plan picker closes, shows the chosen plan's name in the plan field in the selected
 * colour; with no plan set, the field is untouched.
 */
package com.fenneza.traffic.surface;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Color;

final class UnicomPlanDismissListener implements OnDismissListener {
	final AreaActivity activity;

	UnicomPlanDismissListener(AreaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (activity.brand != null) {
			activity.brandText.setText(activity.brand.name);
			activity.brandText.setTextColor(Color.parseColor("#336c72"));
		}
	}
}
