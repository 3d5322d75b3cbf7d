package com.fenneza.traffic.surface.common;

import android.content.Context;
import android.view.View;

import com.fenneza.fm.common.DeviceInfo;
import com.fenneza.fm.model.DeliveryRequest;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialog;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogInfo;

final class OrderConfirmPopup extends ConfirmDialog{
        final BaseActivity activity;
        private final DeliveryRequest order;
        private final int sourceType;

        OrderConfirmPopup(final BaseActivity activity,Context ctx,final DeliveryRequest o,final int sourceType){
        	super(ctx);
        	this.activity=activity;
        	this.order=o;
        	this.sourceType=sourceType;
        }
		
		@Override
		public final ConfirmDialogInfo getInfo() {
			final ConfirmDialogInfo info=new ConfirmDialogInfo(this);
			String provinceName="";
			switch (DeviceInfo.getCarrierType()) {
			case '\0':
				provinceName="中国移动";
				break;
			case '\u0001':
				provinceName="中国联通";
				break;
			case '\u0002':
				provinceName="中国电信";
				break;
			}
			info.title=provinceName;
			final StringBuilder sb=new StringBuilder();
			sb.append("您正在订购");
			sb.append(order.name).append("，业务");
			sb.append(order.code);
			if (order.mode==2 && order.type==3) {
				sb.append("，确认后将收到运营商验证短信。");
				info.message=sb.toString();
				return info;
			}
			sb.append(",点击确定将确认订购并扣费");
			if (order.channel==2) {
				sb.append("，该业务不能退订。");
			}else{
				sb.append("。");
			}
			info.message=sb.toString();
			return info;
		}
		
		@Override
		public final void onConfirm(ConfirmDialog dlg) {
			order.recordStat(2, sourceType);
			activity.queryOrder(order, sourceType);
			dlg.cancel();
		}
		
		@Override
		public final void onCancel(ConfirmDialog dlg) {
			dlg.cancel();
		}

		@Override
		public final View createContentView() {
			return null;
		}
	 }
