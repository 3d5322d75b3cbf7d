/*
 * Caches a history row's title, remove area and divider for reuse in getView.
 */
package com.fenneza.traffic.surface.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

final class RecordViewHolder
{
	public TextView titleView = null;
	public ViewGroup removeLayout = null;
	public View divider = null;
}
