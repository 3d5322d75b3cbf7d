/*
 * Background request that fetches the bank strategy list and hands it to StrategyActivity. The
 * loading indicator is hidden on cancel, on error and on a non-null success. An error then shows a
 * network dialog unless the activity is stopped, and every error code is handled the same way.
 */
package com.fenneza.traffic.surface;

import android.os.Handler;

import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.dao.payload.AlbumList;
import com.fenneza.fm.dao.payload.BaseRequest;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.lib.task.AsyncRequest;

/**
 * Loads the bank strategy list for {@link StrategyActivity}.
 */
final class StrategyLoader extends AsyncRequest {

    final StrategyActivity activity;

    StrategyLoader(StrategyActivity pActivity) {
        activity = pActivity;
    }

    @Override
    public Object doInBackground(int msgId, Handler handler, Object data) throws ServerErrorException {
        return RemoteApi.bankStrategy(new BaseRequest());
    }

    @Override
    public void onCancelled(int msgId) {
        super.onCancelled(msgId);
        StrategyActivity.hideLoading(activity);
    }

    @Override
    public void onError(int msgId, int exCode, Exception e) {
        super.onError(msgId, exCode, e);

        StrategyActivity.hideLoading(activity);

        if (activity.stopped) {
            return;
        }

        StrategyNetworkErrorDialog dialog = new StrategyNetworkErrorDialog(this, activity);
        dialog.show();
    }

    @Override
    public void onSuccess(int msgId, Object data) {
        super.onSuccess(msgId, data);

        // A null reply leaves the loading indicator showing, since both calls sit inside the null
        // check.
        if (data != null) {
            AlbumList list = (AlbumList) data;
            StrategyActivity.hideLoading(activity);
            StrategyActivity.showStrategy(activity, list);
        }

    }

}
