/*
 * Loads the unsubscribe list for FlowUnsubscribeActivity as a BaseAsyncTask and keeps only plans
 * whose type is 1. runInBackground chooses between the cache file and the server using a daily
 * request time and a version string returned by the server. onResult either shows the list through
 * the activity's adapter or shows a no-data message with a customer service number chosen by
 * carrier type. A ServerErrorException instead shows the no-network view with its message.
 */
package com.fenneza.traffic.surface;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenneza.fm.common.DeviceInfo;
import com.fenneza.fm.dao.payload.EmptyRequest;
import com.fenneza.fm.dao.payload.ReferralList;
import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.fm.model.MessageData;
import com.fenneza.lib.prefs.Prefs;
import com.fenneza.lib.statistics.PhoneIdentity;
import com.fenneza.traffic.surface.common.BaseAsyncTask;
import com.fenneza.traffic.surface.common.ObjectFileCache;

import java.util.ArrayList;
import java.util.List;

/** 退订页面业务列表加载 */
final class UnsubscribeListLoader extends BaseAsyncTask {
	final FlowUnsubscribeActivity activity;
	// 缓存请求时间
	private static final String PREFS_PLAN_USUBSCRIBE_REQUEST_TIME = "plan_unsubscribe_request_time";
	// 业务准退订列表版本信息
	private static final String PLAN_UNSUBSCRIBE_REQUEST_TIME_VERSION = "plan_unsubscribe_request_time_version";
	/**
	 * Every key and the file name are prefixed with the subscriber id, so each SIM keeps its own
	 * cache, request time and version.
	 */
	private static final String PLAN_UNSUBSCRIBE_FILE_NAME = "unsubscribe_planList";

	UnsubscribeListLoader(FlowUnsubscribeActivity unsubscribeActivity,
			Context context) {
		super(context);
		activity = unsubscribeActivity;
	}

	@Override
	public Object runInBackground() throws ServerErrorException {
		List items = null;
		long newTime = System.currentTimeMillis();
		// 缓存请求时间
		long requestTime = Prefs.getLong(PhoneIdentity.getSubscriberId()
				+ PREFS_PLAN_USUBSCRIBE_REQUEST_TIME, 0L);
		// With no saved version, the default is compared, so any result.name that differs from it
		// takes the save branch below.
		String version = Prefs.getString(PhoneIdentity.getSubscriberId()
				+ PLAN_UNSUBSCRIBE_REQUEST_TIME_VERSION, "");
		// 86,400,000 ms is one day. A missing request time reads as 0 and is always older than
		// that, so the server is asked.
		if (newTime - requestTime >= 24 * 3600 * 1000) {
			EmptyRequest request = new EmptyRequest();
			ReferralList result = RemoteApi.fetchUnsubscribeList(request);
			// If the version is unchanged, the server list is discarded and the cached file
			// reloaded; only the request time is renewed. If that load yields null or an empty
			// list, the server list is used instead.
			if(version.equals(result.name)){
				// In this branch the server list is never saved to the file, even when it stands
				// in for an empty cache.
				items = (List<MessageData>) ObjectFileCache.loadObject(activity,PhoneIdentity.getSubscriberId()+ PLAN_UNSUBSCRIBE_FILE_NAME);
				if (items == null || items.size() == 0) {
					items = result.list;
				}
				Prefs.put(PhoneIdentity.getSubscriberId()
						+ PREFS_PLAN_USUBSCRIBE_REQUEST_TIME, Long.valueOf(newTime));
			}else{
				items = result.list;
				// A changed version with a null or empty list saves nothing and keeps the old time
				// and version, so the next run requests again.
				if (items != null && items.size() > 0) {
					// 业务列表文件
					ObjectFileCache.saveObject(activity, items,
							PhoneIdentity.getSubscriberId()
									+ PLAN_UNSUBSCRIBE_FILE_NAME);
					Prefs.put(PhoneIdentity.getSubscriberId()
							+ PREFS_PLAN_USUBSCRIBE_REQUEST_TIME, Long.valueOf(newTime));
					Prefs.put(PhoneIdentity.getSubscriberId()
							+ PLAN_UNSUBSCRIBE_REQUEST_TIME_VERSION, result.name);
				}
			}
		} else {
			// Within the day the file is used. A missing or empty file triggers the same request,
			// with no version comparison, and saves only a non-empty list.
			items = (List) ObjectFileCache.loadObject(activity,
					PhoneIdentity.getSubscriberId()
							+ PLAN_UNSUBSCRIBE_FILE_NAME);
			if (items == null || items.size() == 0) {
				EmptyRequest request = new EmptyRequest();
				ReferralList result = RemoteApi.fetchUnsubscribeList(request);
				items = result.list;
				if (items != null && items.size() > 0) {
					ObjectFileCache.saveObject(activity, items,
							PhoneIdentity.getSubscriberId()
									+ PLAN_UNSUBSCRIBE_FILE_NAME);
					Prefs.put(PhoneIdentity.getSubscriberId()
							+ PREFS_PLAN_USUBSCRIBE_REQUEST_TIME, Long.valueOf(newTime));
					Prefs.put(PhoneIdentity.getSubscriberId()
							+ PLAN_UNSUBSCRIBE_REQUEST_TIME_VERSION, result.name);
				}
			}
		}
		// Filtering builds a fresh list, so the result is never null. For example, types 1, 2, 1
		// give two rows, and a null list gives an empty one.
		List temp = new ArrayList();
		if (items != null) {
			for (MessageData plan : (List<MessageData>) items) {
				if (plan.type == 1) {
					temp.add(plan);
				}
			}
		}
		return temp;
	}

	@Override
	public void onResult(boolean background, Object result) {
		List items = (List) result;
		activity.hideLoading();
		// A non-empty list goes to the adapter and shows the content and detail layouts. An empty
		// list hides them and shows the no-data view instead.
		if (items != null && items.size() > 0) {
			activity.adapter.setItems(items);
			activity.adapter.notifyDataSetChanged();
			activity.unsubscribeNoDataView.setVisibility(View.GONE);
			activity.noNetworkView.setVisibility(View.GONE);
			activity.contentLayout.setVisibility(View.VISIBLE);
			activity.detailLayout.setVisibility(View.VISIBLE);
		} else {
			// 根据运营商取客服号码
			String pId = "";
			// Carrier types 0, 1 and 2 each pick a different service number. Type 3 or any other
			// value leaves it empty, and the result fills the flow_unsubscribe_nothing string.
			char carrier = DeviceInfo.getCarrierType();
			if (carrier != 3) {
				switch (carrier) {
				case 0:
					pId = "10086";
					break;
				case 1:
					pId = "10010";
					break;
				case 2:
					pId = "10000";
					break;
				default:
					break;
				}
			}
			String noNetWork = activity.getString(
							R.string.flow_unsubscribe_nothing, pId);
			activity.noDataText.setText(noNetWork);
			activity.contentLayout.setVisibility(View.GONE);
			activity.detailLayout.setVisibility(View.GONE);
			activity.unsubscribeNoDataView.setVisibility(View.VISIBLE);
			activity.noNetworkView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStart() {
		activity.showLoading();
	}

	@Override
	public void onFinished(boolean background) {
		activity.hideLoading();
	}

	@Override
	public void onError(Exception exception) {
		activity.hideLoading();
		// Only a ServerErrorException shows the no-network view, hiding the no-data, content and
		// detail layouts. Other errors only hide loading before the base handler runs.
		if (exception instanceof ServerErrorException) {
			TextView textView = (TextView) activity.noNetworkView.findViewById(R.id.noNetWork_msg);
			textView.setText(exception.getMessage());
			activity.noNetworkView.setVisibility(View.VISIBLE);
			activity.unsubscribeNoDataView.setVisibility(View.GONE);
			activity.contentLayout.setVisibility(View.GONE);
			activity.detailLayout.setVisibility(View.GONE);
		}
		super.onError(exception);
	}
}
