/*
 * Runs on the given Looper and turns a payment-result Message into UI: the Bundle's "rst" flag
 * picks the success or failure dialog, and a failure first toasts the Bundle's "msg" text.
 */
package com.fenneza.traffic.surface.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenneza.traffic.surface.common.ToastUtil;

final class PayResultHandler extends Handler {
    final RechargeFragment owner;

    PayResultHandler(RechargeFragment owner, Looper myLooper) {
        super(myLooper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        if (data.getBoolean("rst")) {
            RechargeFragment.showPayResultDialog(this.owner, true);
        } else {
            ToastUtil.showToast(data.getString("msg"));
            RechargeFragment.showPayResultDialog(this.owner, false);
        }
        // Both payment layouts are re-enabled after either outcome, so their taps are accepted
        // again once any result arrives.
        this.owner.alipayLayout.setClickable(true);
        this.owner.wechatLayout.setClickable(true);
    }
}
