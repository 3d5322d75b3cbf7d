/*
 * Backs a grid of delivery packages, wrapping each DeliveryRequest in a PackageItem with a checked
 * flag and showing its size as formatted traffic. selectItem keeps at most one item checked, and
 * setPackages rebuilds the wrappers from a new list. getView reuses views through a
 * PackageGridHolder stored as the view's tag.
 */
package com.fenneza.traffic.surface.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenneza.fm.model.DeliveryRequest;
import com.fenneza.traffic.surface.common.TrafficFormatter;
import com.fenneza.traffic.surface.view.PackageGridItem;

import java.util.ArrayList;
import java.util.List;

public final class PackageGridAdapter extends BaseAdapter 
{
	private ArrayList<PackageItem> items = new ArrayList<PackageItem>();
	private List<DeliveryRequest> packages;
	private Context context;
	int selectedIndex = 0;
	
	public PackageGridAdapter(Context context, List<DeliveryRequest> packages)
	{
		this.packages = packages;
		this.context = context;
		
		rebuildItems();
	}
	
	//将Adapter中的内容重新载入
	private void rebuildItems()
	{
		// A null package list leaves items unchanged, which is empty when called from the
		// constructor; otherwise every item is rebuilt unchecked, so earlier selection is lost.
		if(packages != null)
		{
			PackageItem pi = null;
			items.clear();
			for(DeliveryRequest dr : packages)
			{
				pi = new PackageItem(this);
				pi.checked = false;
				pi.info = dr;
				
				items.add(pi);
			}
		}
	}
	
	public final void selectItem(int position)
	{
		// Checking an item unchecks all others; selecting an item that is already checked changes
		// nothing, and no call unchecks every item.
		if(!items.get(position).checked)
		{
			items.get(position).checked = true;
			for(int i=0; i<items.size(); i++)
			{
				if(i != position)
				{
					items.get(i).checked = false;
				}
			}
		}
		
		this.notifyDataSetChanged();
	}
	
	public final void setPackages(List<DeliveryRequest> drs)
	{
		// A null list is ignored and the current items are kept.
		if(drs != null)
		{
			packages = drs;
			rebuildItems();
			this.notifyDataSetChanged();
		}
	}

	@Override
	public final int getCount() 
	{
		if(items == null)
		{
			return 0;
		} else
		{
			return items.size();
		}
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
		PackageGridItem target = null;
		PackageGridHolder holder = null;
		
		if(position == 0)
		{
			selectedIndex++;
		} else
		{
			selectedIndex = 0;
		}
		
		if(selectedIndex > 1 && convertView != null) 
		{
			target = (PackageGridItem)convertView;
			holder = (PackageGridHolder)convertView.getTag();
		} else
		{
			// A holder is created only with a new view and is then read back from the tag whenever
			// a view is reused.
			if(convertView == null)
			{
				target = new PackageGridItem(context);
				holder = new PackageGridHolder();
				holder.sizeText = target.trafficText;
				holder.itemView = target;
				target.setTag(holder);
			} else
			{
				target = (PackageGridItem)convertView;
				holder = (PackageGridHolder)convertView.getTag();
			}
		}
		
		// pageSize is multiplied as a long to get bytes, so 512 gives 524288 without int overflow
		// before formatting.
		holder.sizeText.setText(TrafficFormatter.formatBytesInteger(items.get(position).info.pageSize * 1024L).toString());
		target.setChecked(items.get(position).checked);
		
		return target;
	}
}
