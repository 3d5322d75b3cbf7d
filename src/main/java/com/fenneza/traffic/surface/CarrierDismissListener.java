/*
 * After the carrier picker closes, shows the chosen operator in the carrier field. For one fixed
 * operator name it reveals the plan row and preselects the first plan whose code is 22; for any
 * other name it hides that row.
 */
package com.fenneza.traffic.surface;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Color;
import android.view.View;

import com.fenneza.lib.statistics.database.Area;

import java.util.Iterator;

final class CarrierDismissListener implements OnDismissListener {
	final AreaActivity activity;

	CarrierDismissListener(AreaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// With no operator set, the fields are left untouched; a list without code 22 leaves the
		// brand as it was.
		if (activity.operator != null) {
			activity.operatorText2.setText(activity.operator.name);
			activity.operatorText2.setTextColor(Color.parseColor("#336c72"));
			if (activity.operator.name.equals("中国联通")) {
				activity.brandRow.setVisibility(View.VISIBLE);
				Iterator<Area> it = activity.brandList.iterator();
				while (it.hasNext()) {
					Area next = it.next();
					if (22 == next.code) {
						activity.brand = next;
						activity.brandText.setText(activity.brand.name);
						activity.brandText.setTextColor(Color
								.parseColor("#336c72"));
						break;
					}
				}
			} else {
				activity.brandRow.setVisibility(View.GONE);
			}
		}
	}
}
