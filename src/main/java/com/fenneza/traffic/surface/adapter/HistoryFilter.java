/*
 * Filters the search history for a drop-down list. On its first use it copies adapter.items into
 * adapter.filteredItems and keeps filtering that copy. publishResults then writes the result back
 * into adapter.items and refreshes the adapter.
 */
package com.fenneza.traffic.surface.adapter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

final class HistoryFilter extends Filter
{
	final SearchHistoryAdapter adapter;
	HistoryFilter(SearchHistoryAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	@Override
	protected final FilterResults performFiltering(CharSequence constraint) 
	{
		FilterResults results = new FilterResults();
        
        // The copy is taken only once, so later changes to adapter.items are not seen here and
        // narrowed results do not feed the next filter pass.
        if (adapter.filteredItems == null) 
        {
            adapter.filteredItems = new ArrayList<String>(adapter.items);
        }
        
        if (constraint != null && constraint.length() != 0) 
        {
        	// Only the constraint is lower-cased; titles are compared as stored, by prefix.
        	String constraintString = constraint.toString().toLowerCase();
            
            ArrayList<String> currentList = adapter.filteredItems;
            int count = currentList.size();

            ArrayList<String> newValues = new ArrayList<String>();
            String title = null;
            for (int i = 0; i < count; i++) 
            {
            	title = currentList.get(i);
            	if(title == null)
            	{
            		continue;
            	}
            	
                if (title.startsWith(constraintString)) 
                {
                    newValues.add(title);
                }
                
                // Stops at three matches: for ["abc", "abd", "abe", "abf"] and "ab" the result is
                // the first three.
                if(newValues.size() >= 3) //最多只显示3个结果
				{
                	break;
				}
            }
            
            results.values = newValues;
            results.count = newValues.size();

        } else 
        {
        	// With no constraint, a list of two or more entries gives its first two, and a list of
        	// one or none is returned as it is, as the same list object.
        	if(adapter.filteredItems.size() > 1)
			{
            	ArrayList<String> filtered = new ArrayList<String>(adapter.filteredItems.subList(0, 2));
            	results.values = filtered;
	            results.count = filtered.size();
			} else
			{
				results.values = adapter.filteredItems;
				results.count = adapter.filteredItems.size();
			}
        }

        return results;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void publishResults(CharSequence constraint,
			FilterResults results) 
	{
		adapter.items = (List<String>) results.values;
        // An empty result invalidates the adapter instead of only notifying a change.
        if (results.count > 0) 
        {
        	adapter.notifyDataSetChanged();
        } else 
        {
        	adapter.notifyDataSetInvalidated();
        }
	}
}
