/*
 * Caches a list row's icon, name and value views, plus the adapter that created it, for reuse by
 * AppUsageAdapter2.
 */
package com.fenneza.traffic.surface;

import android.widget.ImageView;
import android.widget.TextView;

final class AppUsageViewHolder {
    ImageView icon;
    TextView name;
    TextView value;
    final AppUsageAdapter2 adapter;

    AppUsageViewHolder(AppUsageAdapter2 adapter) {
        this.adapter = adapter;
    }
}
