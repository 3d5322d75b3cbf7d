package com.fenneza.traffic.surface.common;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.dao.payload.ResourceInfo;
import com.fenneza.fm.dao.payload.TaskRecord;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.fm.model.DeliveryRequest;
import com.fenneza.lib.task.AsyncRequest;
import com.fenneza.traffic.surface.R;

/**
 * Asks the server for a WeChat payment order in the background, then hands a complete result to
 * payWithWechat.
 */
final class BuyTrafficTask2 extends AsyncRequest{
		final BaseActivity activity;
		private final DeliveryRequest order;
		private final String holder;
		private final View view;
		
		BuyTrafficTask2(final BaseActivity activity,final DeliveryRequest order,final String userName,final View view) {
			super();
			this.activity=activity;
			this.order=order;
			this.holder=userName;
			this.view=view;
		}

		@Override
		public final Object doInBackground(int taskId, Handler handler, Object param)
				throws ServerErrorException {
			final String appId="YOUR_WECHAT_APP_ID";
			final TaskRecord rec=new TaskRecord(order.retry,order.pageSize,order.pageIndex,order.name,holder,appId);
			return RemoteApi.weChatBuy(rec);
		}
		
		@Override
		public final void onCancelled(int taskId) {
			super.onCancelled(taskId);
			// Cancellation shows the failure text with 0 and an error shows it with -1, so the two
			// cases read differently.
			ToastUtil.showToast(activity.getString(R.string.flow_shop_buy_traffic_fail,0));
			// Every outcome re-enables the triggering view so the buy button works again; view may
			// be null.
			if(view!=null){
				view.setEnabled(true);
			}
		}
		
		@Override
		public final void onError(int taskId, int errorCode, Exception e) {
			super.onError(taskId, errorCode, e);
			ToastUtil.showToast(activity.getString(R.string.flow_shop_buy_traffic_fail,-1));
			if(view!=null){
				view.setEnabled(true);
			}
		}
		
		@Override
		public final void onSuccess(int taskId, Object data) {
			super.onSuccess(taskId, data);
			final ResourceInfo ri=(ResourceInfo)data;
			// Payment starts only when code is 2000 and all five fields are non-empty.
			if(ri.code!=2000||TextUtils.isEmpty(ri.author)
					||TextUtils.isEmpty(ri.url)
					||TextUtils.isEmpty(ri.summary)
					||TextUtils.isEmpty(ri.title)
					||TextUtils.isEmpty(ri.coverUrl)
					){
				// An empty author gets the no-order-id message and any other failure the generic
				// one, both showing ri.code.
				if(TextUtils.isEmpty(ri.author)){
					ToastUtil.showToast(activity.getString(R.string.flow_shop_buy_traffic_no_orderid,ri.code));
				}else{
					ToastUtil.showToast(activity.getString(R.string.flow_shop_buy_traffic_fail,ri.code));
				}
				if(view!=null){
					view.setEnabled(true);
				}
				return;
			}
			activity.payWithWechat(ri);
			if(view!=null){
				view.setEnabled(true);
			}
		}
	}
