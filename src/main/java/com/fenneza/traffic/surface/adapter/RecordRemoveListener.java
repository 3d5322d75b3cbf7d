/*
 * Passes a click on the remove control to the adapter's listener, when there is one.
 */
package com.fenneza.traffic.surface.adapter;

import android.view.View;

final class RecordRemoveListener implements View.OnClickListener
{
	final SearchHistoryAdapter adapter;
	
	RecordRemoveListener(SearchHistoryAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) 
	{
		if(adapter.listener != null)
		{
			adapter.listener.onRecordRemoved();
		}
	}
}
