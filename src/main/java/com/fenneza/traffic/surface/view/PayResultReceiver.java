/*
 * Broadcast path for payment results: reads the boolean extra "pay_result_is_success", defaulting
 * to false when absent, shows the result dialog on the owning fragment and makes the Alipay and
 * WeChat layouts clickable again.
 */
package com.fenneza.traffic.surface.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class PayResultReceiver extends BroadcastReceiver {
    final RechargeFragment owner;

    PayResultReceiver(RechargeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.d("TEST", "onReceive **** intent = " + intent);
        // A null intent is ignored entirely, leaving the dialog unshown and both layouts as they
        // were.
        if (intent != null) {
            boolean isPaySuccess = intent.getBooleanExtra("pay_result_is_success", false);
            RechargeFragment.showPayResultDialog(this.owner, isPaySuccess);
            // Each layout is re-enabled only when its field is set.
            if (this.owner.alipayLayout != null) {
                this.owner.alipayLayout.setClickable(true);
            }
            if (this.owner.wechatLayout != null) {
                this.owner.wechatLayout.setClickable(true);
            }
        }
    }
}
