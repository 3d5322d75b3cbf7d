/*
 * Caches one row's views, stored as the row view's tag so AppUsageAdapter can reuse them without
 * new lookups.
 */
package com.fenneza.traffic.surface;

import android.widget.ImageView;
import android.widget.TextView;

final class AppItemHolder {
	final AppUsageAdapter adapter;

	ImageView icon;
	ImageView netState;
	TextView nameView;
	TextView valueView;

	AppItemHolder(final AppUsageAdapter usageAdapter) {
		adapter = usageAdapter;
	}
}
