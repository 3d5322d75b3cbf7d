/*
 * Payment-choice dialog. Each payment button builds a DeliveryRequest from the view's price and
 * flow and the panic-buy name and title. It then hands the request, the clicked view and flowUnit
 * to the activity, through startOrderTask or submitOrder, and dismisses itself.
 */
package com.fenneza.traffic.surface.view;

import android.content.Context;
import android.view.View;

import com.fenneza.fm.model.DeliveryRequest;
import com.fenneza.traffic.surface.view.dialog.BuyOptionDialog;
import com.fenneza.traffic.surface.view.dialog.DialogContent;

final class PayConfirmDialog extends BuyOptionDialog {

	final PanicBuyActiveView view;

	PayConfirmDialog(PanicBuyActiveView view, Context context) {
		super(context);
		this.view = view;
	}

	@Override
	public final DialogContent buildContent() {
		DialogContent content = new DialogContent(this);
		content.title = "太厉害啦，成功秒杀到流量加油包了！赶快去支付吧！";
		return content;
	}

	@Override
	public final void onAlipayClick(View view) {
		DeliveryRequest req = new DeliveryRequest();
        // pageIndex carries the price in cents and pageSize the flow in MB, reusing those request
        // fields.
        req.pageIndex = this.view.priceCents;
        req.pageSize = this.view.flowMb;
        req.name = this.view.panicBuyInfo.name;
        req.title = this.view.panicBuyInfo.title;
        this.view.activity.startOrderTask(req, view, this.view.flowUnit);
		dismiss();
	}

	@Override
	public final void onWechatClick(View view) {
		// This option builds and submits only when the activity's checkWechat passes, but the
		// dialog is dismissed either way.
		if (this.view.activity.checkWechat()) {
			DeliveryRequest req = new DeliveryRequest();
            req.pageIndex = this.view.priceCents;
            req.pageSize = this.view.flowMb;
            req.name = this.view.panicBuyInfo.name;
            req.title = this.view.panicBuyInfo.title;
            this.view.activity.submitOrder(req, view, this.view.flowUnit);
		}
		dismiss();
	}
}
