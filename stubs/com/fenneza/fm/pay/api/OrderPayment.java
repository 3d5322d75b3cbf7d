// Stand-in for the alipay payment the app hands orders to (a billing service): it never takes a payment.
package com.fenneza.fm.pay.api;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fenneza.fm.model.order.OrderInfo;

/**
 * Starts the payment of an order and posts its result to the handler: "rst" true when paid, else false
 * with "msg". No payment service is here, so every payment ends unpaid.
 */
public final class OrderPayment {

	private final Handler handler;

	public OrderPayment(Activity activity, Handler handler) {
		this.handler = handler;
	}

	/** Returns whether a payment was started; the result follows on the handler. */
	public boolean pay(OrderInfo order) {
		if (order == null || order.price <= 0) {
			return false;
		}
		Message message = handler.obtainMessage();
		Bundle data = new Bundle();
		data.putBoolean("rst", false);
		data.putString("msg", "支付未完成");
		message.setData(data);
		handler.sendMessage(message);
		return true;
	}
}
