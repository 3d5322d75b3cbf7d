/*
 * Holds one unsubscribe row's name view, found when the row is inflated, and its radio button,
 * which the adapter reassigns on every bind.
 */
package com.fenneza.traffic.surface;

import android.widget.RadioButton;
import android.widget.TextView;

final class UnsubscribeViewHolder {
	RadioButton radioButton;
	// 名称
	TextView nameView;
	final UnsubscribeListAdapter adapter;

	UnsubscribeViewHolder(UnsubscribeListAdapter adapter) {
		this.adapter = adapter;
	}
}
