/*
 * Holds one flow-record row's three text views so FlowRecordAdapter can rebind recycled rows
 * without new lookups.
 */
package com.fenneza.traffic.surface;

import android.widget.TextView;

final class FlowRecordViewHolder
{
    TextView amountView;
    final FlowRecordAdapter adapter;
    TextView titleView;
    TextView dateView;

    FlowRecordViewHolder(FlowRecordAdapter adapter)
    {
        this.adapter = adapter;
    }
}
