package com.fenneza.traffic.surface.common;

import android.content.Context;
import android.view.View;

import com.fenneza.fm.model.DeliveryRequest;
import com.fenneza.traffic.surface.view.dialog.PayDialog;
import com.fenneza.traffic.surface.view.dialog.PayDialogInfo;

/**
 * Payment chooser: Alipay goes through startOrderAsync, WeChat through startOrder and only after
 * checkWechat passes.
 */
final class PayChoiceDialog extends PayDialog {
        final BaseActivity activity;
        private final DeliveryRequest order;
        private final View view;

        PayChoiceDialog(final BaseActivity activity,Context ctx,final DeliveryRequest o,final View view) {
        	super(ctx);
        	this.activity=activity;
        	this.order=o;
        	this.view=view;
        }

		@Override
		public final PayDialogInfo getInfo() {
			final PayDialogInfo info=new PayDialogInfo(this);
			info.title="请选择支付方式";
			info.subtitle="取消";
			return info;
		}
		
		@Override
		public final void onOtherPayClick() {
			dismiss();
		}
		
		@Override
		public final void onAlipayClick() {
			activity.startOrderAsync(order, view);
		}
		
		@Override
		public final void onWxPayClick() {
			// If checkWechat returns false nothing happens and the dialog stays open.
			if(activity.checkWechat()){
				activity.startOrder(order, view);
			}
		}
    }
