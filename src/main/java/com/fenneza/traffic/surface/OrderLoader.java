/*
 * Background request that sends one bank operation with a fresh id. On an accepted reply it
 * restarts the home screen's loading animation and reloads the rank list. Before sending, traffic
 * progress is reported if that has not been done. Rejected replies and code 2024 errors show their
 * own dialogs, other errors except 8028 show a network dialog, and no dialog appears while the
 * activity is stopped.
 */
package com.fenneza.traffic.surface;

import android.os.Handler;

import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.dao.payload.BaseResponse;
import com.fenneza.fm.dao.payload.ContentRequest;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.lib.task.AsyncRequest;
import com.fenneza.traffic.surface.active.ActiveTrafficManager;
import com.fenneza.traffic.surface.active.bank.BankProgressNotifier;
import com.fenneza.traffic.surface.active.exchange.ExchangeManager;

import java.util.UUID;

/**
 * Sends a bank operation with a random request id and reloads the screen on success.
 */
final class OrderLoader extends AsyncRequest {

    final TrafficBankHomeActivity activity;

    OrderLoader(TrafficBankHomeActivity pActivity) {
        activity = pActivity;
    }

    @Override
    public Object doInBackground(int msgId, Handler handler, Object data) throws ServerErrorException {
        ActiveTrafficManager trafficManager = ActiveTrafficManager.getInstance();
        // Progress is submitted with 23 only while the traffic manager says it has not reported.
        if (!trafficManager.isReported()) {
            BankProgressNotifier.submitTraffic(23);
            ExchangeManager.submitTraffic();
        }
        ContentRequest request = new ContentRequest();

        // A random UUID with its four dashes removed gives a 32-character hexadecimal id, and each
        // call makes a new one.
        request.extra = UUID.randomUUID().toString().replace("-", "");

        return RemoteApi.executeBankOperation(request);
    }

    @Override
    public void onCancelled(int msgId) {

        super.onCancelled(msgId);
    }

    @Override
    public void onError(int msgId, int exCode, Exception e) {
        super.onError(msgId, exCode, e);

        if (activity.stopped) {
            return;
        }
        // Error 8028 shows nothing at all. Code 2024 shows the server message, and every other
        // code shows the network dialog.
        if (exCode == 2024) {
            OrderErrorDialog dialog = new OrderErrorDialog(this, activity, e);
            dialog.show();
        } else if (exCode != 8028) {
            OrderNetworkErrorDialog dialog = new OrderNetworkErrorDialog(this, activity);
            dialog.show();
        }
    }

    @Override
    public void onSuccess(int msgId, Object data) {
        super.onSuccess(msgId, data);

        if (data != null) {
            BaseResponse response = (BaseResponse) data;

            // Both 2000 and 8016 count as accepted. A null reply does nothing.
            if (response.code == 2000 || response.code == 8016) {
                // The animation starts before the reload so that it covers the rank list request.
                activity.startLoadingAnimation();

                activity.loadRankList();
            } else {
                if (activity.stopped) {
                    return;
                }

                OrderResultErrorDialog dialog = new OrderResultErrorDialog(this, activity, response);
                dialog.show();
            }

        }

    }
}
