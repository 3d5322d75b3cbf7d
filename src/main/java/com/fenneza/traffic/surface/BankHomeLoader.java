/*
 * Background request behind the bank home screen. It first reports traffic progress if that has
 * not been done, then fetches the strategy list, then the account info, and hands the account info
 * to the callbacks. The strategy step writes activity.strategyText from the worker thread.
 * onSuccess passes a code-2000 detail to onBankInfoLoaded. Other codes, errors and cancellation
 * stop the loading animation, and the error paths show a dialog unless the activity is stopped.
 */
package com.fenneza.traffic.surface;

import android.os.Handler;

import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.dao.payload.AlbumItem;
import com.fenneza.fm.dao.payload.AlbumList;
import com.fenneza.fm.dao.payload.BaseRequest;
import com.fenneza.fm.dao.payload.FlagRequest;
import com.fenneza.fm.dao.payload.MessageDetail;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.lib.task.AsyncRequest;
import com.fenneza.traffic.surface.active.ActiveTrafficManager;
import com.fenneza.traffic.surface.active.bank.BankProgressNotifier;
import com.fenneza.traffic.surface.active.exchange.ExchangeManager;

import java.util.List;

/**
 * Loads the strategy text and the account info for the bank home screen.
 */
final class BankHomeLoader extends AsyncRequest {

    final TrafficBankHomeActivity activity;

    BankHomeLoader(TrafficBankHomeActivity pActivity) {
        activity = pActivity;
    }

    @Override
    public Object doInBackground(int msgId, Handler handler, Object data) throws ServerErrorException {
        ActiveTrafficManager trafficManager = ActiveTrafficManager.getInstance();
        // Progress is submitted with 21 only while the traffic manager says it has not reported.
        // Both submissions run before any request is made.
        if (!trafficManager.isReported()) {
            BankProgressNotifier.submitTraffic(21);
            ExchangeManager.submitTraffic();
        }
        // A ServerErrorException here leaves the method, so the account info request is not made.
        AlbumList list = RemoteApi.bankStrategy(new BaseRequest());
        List<AlbumItem> items = list.albums;

        if (items != null && items.size() > 0) {
            // Only the last album's path is kept. An empty or null list leaves strategyText as it
            // was.
            String path = items.get(items.size() - 1).path;

            activity.strategyText = path;
        }

        FlagRequest request = new FlagRequest((byte) 1);

        return RemoteApi.accountInfo(request);
    }

    @Override
    public void onCancelled(int msgId) {

        super.onCancelled(msgId);
        activity.stopLoadingAnimation();
    }

    @Override
    public void onError(int msgId, int exCode, Exception e) {
        super.onError(msgId, exCode, e);

        activity.stopLoadingAnimation();

        // The animation is stopped before this check, so it ends even when no dialog is shown.
        if (activity.stopped) {
            return;
        }

        // Code 2024 carries a server message and gets BankHomeErrorDialog; every other code gets
        // the network dialog.
        if (exCode == 2024) {
            BankHomeErrorDialog dialog = new BankHomeErrorDialog(this, activity, e);
            dialog.show();
        } else {
            BankHomeNetworkErrorDialog dialog = new BankHomeNetworkErrorDialog(this, activity);
            dialog.show();
        }

    }

    @Override
    public void onSuccess(int msgId, Object data) {
        super.onSuccess(msgId, data);

        if (data != null) {
            MessageDetail detail = (MessageDetail) data;

            // Null data leaves the loading animation running, because this stop sits inside the
            // null check.
            activity.stopLoadingAnimation();

            if (detail.code == 2000) {
                activity.onBankInfoLoaded(detail);
            } else {
                if (activity.stopped) {
                    return;
                }

                BankHomeResultErrorDialog dialog = new BankHomeResultErrorDialog(this, activity, detail);
                dialog.show();
            }

        }

    }
}
