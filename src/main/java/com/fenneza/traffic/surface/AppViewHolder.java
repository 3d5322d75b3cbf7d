/*
 * Holds a rank row's view references so AppFlowListAdapter can refill recycled rows without
 * repeated lookups.
 */
package com.fenneza.traffic.surface;

import android.widget.ImageView;
import android.widget.TextView;

final class AppViewHolder {
    ImageView icon;
    TextView name;
    TextView value;
    ImageView netState;
    final AppFlowListAdapter adapter;

    AppViewHolder(AppFlowListAdapter owner) {
        this.adapter = owner;
    }
}
