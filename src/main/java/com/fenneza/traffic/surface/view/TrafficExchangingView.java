/*
 * Shows a percentage progress bar with a "value/total" text, both inflated from a layout and added
 * to fill this RelativeLayout. updateProgress sets both from the caller's numbers, and setUnit
 * picks the suffix added to the text.
 */
package com.fenneza.traffic.surface.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenneza.traffic.surface.R;

public class TrafficExchangingView extends RelativeLayout {

	/**
	 * Per instance, so setUnit on one instance changes only its own suffix.
	 */
	private String unitSuffix = "M";
	private LayoutInflater inflater;
	private ProgressBar progressBar;
	private TextView valueText;
	private Context context;
	private int unitIndex = 0;

	public TrafficExchangingView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// If there is no context or inflater, progressBar and valueText stay null and
		// updateProgress does nothing.
		if (this.context != null) {
			inflater = LayoutInflater.from(this.context);
			if (inflater != null) {
				View view = inflater.inflate(
						R.layout.traffic_exchanging_view, null);
				progressBar = (ProgressBar) view
						.findViewById(R.id.progress_bar);
				// The maximum of 100 matches the percentage computed in updateProgress.
				progressBar.setMax(100);
				valueText = (TextView) view
						.findViewById(R.id.progress_value);
				addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			}
		}
	}

	/**
	 * Progress is the ceiling of the percentage: current 33 of total 200 gives 16.5, shown as 17.
	 */
	public final void updateProgress(double current, double total,
			String svalue, String scountervalue) {
		if (progressBar != null) {
			progressBar.setProgress((int) Math
					.ceil(100.0D * current / total));
			// Text is svalue, a slash, scountervalue and the suffix; a null svalue is written as
			// "null" by String.valueOf.
			String str = new StringBuilder(String.valueOf(svalue)).append("/")
					.append(scountervalue).append(unitSuffix).toString();
			this.valueText.setText(str);
		}
	}

	/**
	 * Only 0 and 1 are handled; any other value leaves the index and suffix unchanged.
	 */
	public final void setUnit(int unit) {
		switch (unit) {
		case 0:
			this.unitIndex = unit;
			unitSuffix = "M";
			break;
		case 1:
			this.unitIndex = unit;
			unitSuffix = "微币";
			break;
		}

	}

}
