/*
 * Binds the activity's orders list to rows showing a formatted size with its unit, the title, a
 * date and a state text chosen by flag. Each row is inflated once and then recycled through a
 * holder kept as its tag. getCount reads activity.orders directly, so that list must be non-null
 * while the adapter is attached.
 */
package com.fenneza.traffic.surface;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenneza.fm.dao.payload.LogEntry;
import com.fenneza.traffic.surface.common.FormattedSize;
import com.fenneza.traffic.surface.common.TrafficFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;

final class OrderListAdapter extends BaseAdapter
{

	/**
	 * The timestamp is read as epoch milliseconds, and 14:05 on 3 March renders as "03月03日 14:05".
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
	final FlowOrderActivity activity;

	OrderListAdapter(FlowOrderActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public int getCount()
	{
		return activity.orders.size();
	}

	@Override
	public Object getItem(int arg0)
	{
		return new Object();
	}

	@Override
	public long getItemId(int arg0)
	{
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LogEntry entry = activity.orders.get(position);

		OrderItemViewHolder holder;
		// A null convertView means no row to reuse, so a new row is inflated, its views are looked
		// up once and the holder is saved as its tag. Otherwise the saved holder is taken back,
		// which relies on every row here coming from this layout.
		if (convertView == null)
		{
			holder = new OrderItemViewHolder(this);
			convertView = activity.inflater.inflate(R.layout.flow_order_list_item,
					null);
			holder.flowNumView = (TextView) convertView
					.findViewById(R.id.order_flow_num);
			holder.flowUnitView = (TextView) convertView
					.findViewById(R.id.order_flow_num_unit);
			holder.planView = (TextView) convertView.findViewById(R.id.order_plan);
			holder.timeView = (TextView) convertView.findViewById(R.id.order_time);
			holder.stateView = (TextView) convertView
					.findViewById(R.id.order_state);
			convertView.setTag(holder);
		}
		else
		{
			holder = (OrderItemViewHolder) convertView.getTag();
		}

		// 格式化流量为字符串
		FormattedSize formattedSize = TrafficFormatter.formatBytesWithLongUnits(
				(long) entry.position * 1024, TrafficFormatter.integerFormat);
		holder.flowNumView.setText(formattedSize.value);
		holder.flowUnitView.setText(formattedSize.unit);
		holder.planView.setText(entry.title);
		holder.timeView.setText(dateFormat.format(new Date(entry.timestamp)));

		// Flags other than 0, 1, 2, 3, 8 and 9 clear the state text, so a recycled row does not keep
		// the state text of the row it last showed.
		if (entry.flag == 0)
		{
			holder.stateView.setText(R.string.orderlist_error_for0);
		}
		else if (entry.flag == 1)
		{
			holder.stateView.setText(R.string.orderlist_error_for1);
		}
		else if (entry.flag == 2)
		{
			holder.stateView.setText(R.string.orderlist_error_for2);
		}
		else if (entry.flag == 3)
		{
			holder.stateView.setText(R.string.orderlist_error_for3);
		}
		else if (entry.flag == 8)
		{
			holder.stateView.setText(R.string.orderlist_error_for8);
		}
		else if (entry.flag == 9)
		{
			holder.stateView.setText(R.string.orderlist_error_for9);
		}
		else
		{
			holder.stateView.setText("");
		}

		return convertView;
	}

}
