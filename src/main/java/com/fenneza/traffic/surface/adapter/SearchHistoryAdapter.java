/*
 * Shows search history strings in a drop-down list and supplies a HistoryFilter for prefix
 * matching. The filter shares the items and filteredItems fields with this adapter and replaces
 * items with its results. The last row shows a remove control that calls OnRecordRemovedListener,
 * and the divider appears only when the list has exactly one entry.
 */
package com.fenneza.traffic.surface.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.fenneza.traffic.surface.R;

import java.util.ArrayList;
import java.util.List;

public final class SearchHistoryAdapter extends BaseAdapter implements Filterable 
{
	List<String> items;
	private Context context;
	ArrayList<String> filteredItems;
	private HistoryFilter filter;
	OnRecordRemovedListener listener;
	
	public SearchHistoryAdapter(List<String> records, Context context, OnRecordRemovedListener lsr)
	{
		items = records;
		this.context = context;
		listener = lsr;
	}

	@Override
	public final int getCount() 
	{
		// A null list counts as empty; getView assumes items is set, since it is called only for
		// existing rows.
		return items == null?0:items.size();
	}

	@Override
	public final Filter getFilter() 
	{
		// Created once and reused, so its snapshot in filteredItems lasts as long as the adapter
		// does.
		if(filter == null)
		{
			filter = new HistoryFilter(this);
		}
		return filter;
	}

	@Override
	public final Object getItem(int position) 
	{
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) 
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) 
	{
		String text = null;
		View target = null;
		RecordViewHolder holder = null;
		if(convertView == null)
		{
			// The click listener is attached only when the row is first inflated; reused rows keep
			// it.
			target = View.inflate(context, R.layout.simple_dropdown_item_layout, null);
			
			holder = new RecordViewHolder();
			holder.titleView = (TextView)target.findViewById(R.id.title);
			holder.divider = target.findViewById(R.id.record_divider);
			holder.removeLayout = (ViewGroup)target.findViewById(R.id.remove_record_layout);
			
			TextView removeView = (TextView)holder.removeLayout.findViewById(R.id.remove_record);
			removeView.setOnClickListener(new RecordRemoveListener(this));
			
			target.setTag(holder);
		} else 
		{
			target = convertView;
			holder = (RecordViewHolder)target.getTag();
		}
		
		// With three items only row 2 shows the remove control; a single item shows none.
		if(position == items.size() -1 && items.size() > 1) //最后一项，显示清理按钮
		{
			holder.removeLayout.setVisibility(View.VISIBLE);
		} else
		{
			holder.removeLayout.setVisibility(View.GONE);
		}
		
		// The divider is visible only when the list holds exactly one entry.
		if(items.size() == 1)
		{
			holder.divider.setVisibility(View.VISIBLE);
		} else
		{
			holder.divider.setVisibility(View.GONE);
		}
		
		text = items.get(position);
		holder.titleView.setText(text);
		
		return target;
	}
}
