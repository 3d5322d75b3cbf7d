package com.fenneza.traffic.surface.common;

import android.content.Context;

import com.fenneza.fm.model.DeliveryRequest;
import com.fenneza.traffic.surface.view.dialog.VerifyCodeDialog;

final class OrderConfirmDialog extends VerifyCodeDialog {
		final OrderCallback callback;
		private final DeliveryRequest order;
        private final int sourceType;

        OrderConfirmDialog(final OrderCallback callback,Context ctx,final DeliveryRequest o,final int sourceType){
        	super(ctx);
        	this.callback=callback;
        	this.order=o;
        	this.sourceType=sourceType;
        }
			
		/**
		 * The entered code is stored on the order with setShareText before the query is sent; a
		 * null order makes submission do nothing.
		 */
		@Override
		public final void onCodeSubmitted(String code) {
			if(order!=null){
				order.setShareText(code);
				callback.activity.queryOrder(order, sourceType);
			}
		}
	}
