/*
 * Drives the plan list load for FlowShopActivity as a BaseAsyncTask. onStart shows the loading
 * view and runInBackground returns the list. onResult hides loading and hands the list to
 * showPlanList. A server error instead fills and shows the no-network view and hides the no-data
 * and content views. The cache file, both request times and the version are written together, and
 * only when the server returns a non-empty list.
 */
package com.fenneza.traffic.surface;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenneza.fm.dao.payload.ChannelInitRequest;
import com.fenneza.fm.dao.payload.ListQueryResult;
import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.fm.model.DeliveryRequest;
import com.fenneza.lib.prefs.Prefs;
import com.fenneza.lib.statistics.PhoneIdentity;
import com.fenneza.traffic.surface.common.BaseAsyncTask;
import com.fenneza.traffic.surface.common.ObjectFileCache;

import java.util.List;

/**
 * Loads the plan list for the current subscriber. Within a day of the last successful request it
 * reads the cached file; otherwise it asks the server. Every file name and preference key is
 * prefixed with getSubscriberId(), so each SIM keeps its own list.
 */
final class PlanListLoader extends BaseAsyncTask {
	PlanListLoader(FlowShopActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public Object runInBackground() throws ServerErrorException,
			InterruptedException {
		// This time is taken before the wait below. Freshness checks and stored timestamps
		// therefore use the task's start time, not the end of the wait.
		long nowTime = System.currentTimeMillis();
		// 缓存请求时间
		long requestTime = Prefs.getLong(PhoneIdentity.getSubscriberId()
				+ PREFS_PLAN_REQUEST_TIME, 0L);
		// 标志为真时等待，最多5秒
		while (FlowShopActivity.visibleFlag
				&& System.currentTimeMillis() - nowTime < 5000) {
			// Polls every 100 ms while FlowShopActivity.visibleFlag stays true and gives up after
			// 5000 ms. An interruption during the sleep propagates out of runInBackground.
			Thread.currentThread();
			Thread.sleep(100);
		}
		List<DeliveryRequest> items = null;
		// 24 * 3600 * 1000 is 86,400,000 ms, within int range. The default stored time of 0 is far
		// older than that, so with no prior success the server is asked.
		if (nowTime - requestTime >= 24 * 3600 * 1000) {
			ChannelInitRequest query = new ChannelInitRequest("");
			ListQueryResult result = RemoteApi.fmBzList(query);
			items = result.items;
			// A null or empty server list saves nothing and leaves the request time unchanged, so
			// the next run asks again. That list is still returned.
			if (items != null && items.size() > 0) {
				// 业务列表文件
				ObjectFileCache.saveObject(activity, items,
						PhoneIdentity.getSubscriberId() + PLAN_LIST_FILE_NAME);
				Prefs.put(PhoneIdentity.getSubscriberId()
						+ PREFS_PLAN_REQUEST_TIME, Long.valueOf(nowTime));
				Prefs.put(PhoneIdentity.getSubscriberId()
						+ PREFS_PLAN_INIT_REQUEST_TIME, Long.valueOf(nowTime));
				// 业务列表版本信息
				Prefs.put(PhoneIdentity.getSubscriberId()
						+ PLAN_BUSINESSES_VERSION, result.keyword);
			}
		} else {
			// Within the day the cached file is used. A missing or empty file falls through to the
			// same request-and-save steps as the stale case.
			items = (List<DeliveryRequest>) ObjectFileCache.loadObject(activity,
					PhoneIdentity.getSubscriberId() + PLAN_LIST_FILE_NAME);
			if (items == null || items.size() == 0) {
				ChannelInitRequest query = new ChannelInitRequest("");
				ListQueryResult result = RemoteApi.fmBzList(query);
				items = result.items;
				if (items != null && items.size() > 0) {
					// 业务列表文件
					ObjectFileCache.saveObject(activity, items,
							PhoneIdentity.getSubscriberId()
									+ PLAN_LIST_FILE_NAME);
					Prefs.put(PhoneIdentity.getSubscriberId()
							+ PREFS_PLAN_REQUEST_TIME, Long.valueOf(nowTime));
					Prefs.put(PhoneIdentity.getSubscriberId()
							+ PREFS_PLAN_INIT_REQUEST_TIME, Long.valueOf(nowTime));
					// 业务列表版本信息
					Prefs.put(PhoneIdentity.getSubscriberId()
							+ PLAN_BUSINESSES_VERSION, result.keyword);
				}
			}
		}
		// The result can be null when the server list is null, and onResult passes it unchanged to
		// showPlanList.
		return items;
	}

	@Override
	public void onResult(boolean background, Object result) {
		List<DeliveryRequest> items = (List<DeliveryRequest>) result;
		activity.hideLoading();
		activity.showPlanList(items);
	}

	@Override
	public void onStart() {
		activity.showLoading();
	}

	@Override
	public void onFinished(boolean background) {
		// hideLoading also runs in onResult and onError, so it can run more than once per load.
		activity.hideLoading();
		super.onFinished(background);
	}

	@Override
	public void onError(Exception exception) {
		activity.hideLoading();
		// Only a ServerErrorException swaps in the no-network view with its message. Other
		// exceptions just hide loading and reach the base handler.
		if (exception instanceof ServerErrorException) {
			TextView textView = (TextView) activity.noNetworkView
					.findViewById(R.id.noNetWork_msg);
			textView.setText(exception.getMessage());
			activity.noNetworkView.setVisibility(View.VISIBLE);
			activity.noDataView.setVisibility(View.GONE);
			activity.shopContent.setVisibility(View.GONE);
		}
		super.onError(exception);
	}

	final FlowShopActivity activity;
	// 缓存请求时间
	private static final String PREFS_PLAN_REQUEST_TIME = "plan_request_time";
	// 初始化查询时间
	private static final String PREFS_PLAN_INIT_REQUEST_TIME = "plan_init_request_time";
	// 业务列表版本信息
	private static final String PLAN_BUSINESSES_VERSION = "plan_businesses_version";
	private static final String PLAN_LIST_FILE_NAME = "planList";
}
