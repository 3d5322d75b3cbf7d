package com.fenneza.traffic.surface.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.fenneza.traffic.surface.ActiveHomeActivity;
import com.fenneza.traffic.surface.R;

/**
 * Handles purchase results on the given looper; the bundle flag "rst" marks success and "msg"
 * carries the failure text.
 */
final class BuyResultHandler extends Handler {
		final BaseActivity activity;
		private final View view;

		BuyResultHandler(final BaseActivity activity,final Looper looper,final View view){
			super(looper);
			this.activity=activity;
			this.view=view;
		}
		
		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			final Bundle data=msg.getData();
			if(data.getBoolean("rst")){
				ToastUtil.showResToast(R.string.flow_shop_buy_traffic_success);
				// Only ActiveHomeActivity reloads its pager after a successful purchase.
				if (activity instanceof ActiveHomeActivity) {
					((ActiveHomeActivity)activity).reloadPager();
				}
			}else{
				ToastUtil.showToast(data.getString("msg"));
			}
			if(view!=null){
				view.setEnabled(true);
			}
		}
	}
