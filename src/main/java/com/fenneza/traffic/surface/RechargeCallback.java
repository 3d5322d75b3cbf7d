/*
 * Sends a recharge request and reacts on AccountRechargeActivity to the result. The confirm button
 * is disabled on success and enabled again on error or any other code. The failure dialogs are
 * shown only while the activity is not stopped.
 */
package com.fenneza.traffic.surface;

import android.os.Handler;
import android.widget.Toast;

import com.fenneza.fm.dao.payload.BaseResponse;
import com.fenneza.fm.dao.payload.TypeValueRequest;
import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.lib.task.AsyncRequest;

final class RechargeCallback extends AsyncRequest {
    final AccountRechargeActivity activity;
    private final int amount;

    RechargeCallback(final AccountRechargeActivity activity, int amount) {
        this.activity = activity;
        this.amount = amount;
    }

    @Override
    public final Object doInBackground(int what, Handler handler, Object arg) throws ServerErrorException {
        // The amount is multiplied by 100 before sending, so 5 is sent as 500.
        TypeValueRequest request = new TypeValueRequest(this.amount * 100);
        return RemoteApi.cash(request);
    }

    @Override
    public final void onError(int what, int code, Exception e) {
        super.onError(what, code, e);
        activity.confirmButton.setEnabled(true);
        if (!activity.stopped) {
            (new MobileDataDisabledDialog(this, activity)).show();
        }

    }

    @Override
    public final void onSuccess(int what, Object data) {
        super.onSuccess(what, data);
        activity.confirmButton.setEnabled(false);
        BaseResponse response = (BaseResponse) data;
        int code = response.code;
        if (code == 2000) {
            Toast.makeText(this.activity, R.string.account_recharge_success, Toast.LENGTH_LONG).show();
            // These static flags tell AccountActivity and MoreActivity to reload their data when
            // they are next shown.
            AccountActivity.needRefresh = true;
            MoreActivity.accountUpdated = true;
            this.activity.finish();
        } else {
            activity.confirmButton.setEnabled(true);
            if (!activity.stopped) {
                (new RechargeFailedDialog(this, activity, code)).show();
            }
        }

    }
}
