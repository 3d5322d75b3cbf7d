/*
 * Loads the current subscriber's order list into FlowOrderActivity, keeping a file cache keyed by
 * "orderlist" plus the subscriber id. A 2000 reply with items replaces the cache and the saved
 * version. A 2000 reply without items falls back to the cached list. Any other code shows
 * OrderListErrorDialog unless the activity is stopped, and loading is hidden on finish, error and
 * result.
 */
package com.fenneza.traffic.surface;

import android.content.Context;
import android.view.View;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.dao.payload.LogEntry;
import com.fenneza.fm.dao.payload.LogList;
import com.fenneza.fm.dao.payload.ReminderRequest;
import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.lib.statistics.PhoneIdentity;
import com.fenneza.traffic.surface.common.BaseAsyncTask;
import com.fenneza.traffic.surface.common.ObjectFileCache;

import java.util.List;

final class OrderListLoadTask extends BaseAsyncTask
{

	final FlowOrderActivity activity;

	OrderListLoadTask(FlowOrderActivity activity, Context context)
	{
		super(context);
		this.activity = activity;
	}

	@Override
	public Object runInBackground() throws ServerErrorException
	{
		String version = null;
		Object cacheObject = ObjectFileCache.loadObject(activity,
			"orderlist" + PhoneIdentity.getSubscriberId());
		// Without a cache file the version stays null, so a saved version is only sent when there
		// is a cached list to fall back on.
		if (cacheObject != null)
		{
			version = AppPreferences.getVersion();
		}
		ReminderRequest orderListQuery = new ReminderRequest(version);		
		return RemoteApi.orderedBzList(orderListQuery);
	}

	@Override
	public void onStart()
	{
		activity.showLoading();
	}

	@Override
	public void onFinished(boolean flag)
	{
		super.onFinished(flag);
		activity.hideLoading();
	}

	@Override
	public void onError(Exception e)
	{
		super.onError(e);
		activity.hideLoading();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResult(boolean flag, Object data)
	{
		final LogList orderListResponse = (LogList) data;
		activity.hideLoading();

		if ((orderListResponse != null))
		{
			if(orderListResponse.code == 2000)
			{
				// Null items on a 2000 reply mean the cached list is reused. That reload can
				// itself return null, which the size check below sends to the no-data view.
				if (orderListResponse.items == null)
				{
					activity.orders = (List<LogEntry>) ObjectFileCache
							.loadObject(activity,
									"orderlist" + PhoneIdentity.getSubscriberId());
				}
				else
				{
					activity.orders = orderListResponse.items;
					AppPreferences.saveVersion(orderListResponse.name);
					ObjectFileCache.saveObject(activity,
							activity.orders,
							"orderlist" + PhoneIdentity.getSubscriberId());
				}

				if (activity.orders != null && activity.orders.size() > 0)
				{
					activity.orderList.setAdapter(new OrderListAdapter(activity));
					activity.orderList.setVisibility(View.VISIBLE);
					activity.noDataView.setVisibility(View.GONE);
				}
				else
				{
					activity.orderList.setVisibility(View.GONE);
					activity.noDataView.setVisibility(View.VISIBLE);
					// Tapping the no-data view opens FlowShopMainActivity through
					// OrderListRetryListener rather than running this load again.
					activity.noDataView.setOnClickListener(
							new OrderListRetryListener(this));
				}
			}
			else if (!activity.stopped)
			{
				OrderListErrorDialog errorDialog = new OrderListErrorDialog(this,
						activity, orderListResponse);
				errorDialog.show();
			}
		}
	}

}
