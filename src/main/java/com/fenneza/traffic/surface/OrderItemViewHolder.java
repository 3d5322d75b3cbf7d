/*
 * Holds the five TextViews of one order row so OrderListAdapter can refill a recycled row without
 * looking them up again.
 */
package com.fenneza.traffic.surface;

import android.widget.TextView;

final class OrderItemViewHolder
{

	TextView flowNumView;
	TextView flowUnitView;
	TextView planView;
	TextView timeView;
	TextView stateView;

	final OrderListAdapter adapter;

	OrderItemViewHolder(OrderListAdapter adapter)
	{
		this.adapter = adapter;
	}

}
