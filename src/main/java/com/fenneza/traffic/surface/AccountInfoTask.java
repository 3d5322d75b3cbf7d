/*
 * Loads account info in the background and writes the outcome into the title view of the owning
 * MoreActivity. runInBackground first submits pending traffic data when ActiveTrafficManager
 * reports it is active, then sends an account query. The base class then calls onResult with the
 * returned RangeBean or onError with the exception. Both callbacks look up the same title TextView
 * in activity.rootView. Only result code 2000 stores the balance, shows the account entry and
 * makes the root view clickable.
 */
package com.fenneza.traffic.surface;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenneza.fm.dao.payload.BaseRequest;
import com.fenneza.fm.dao.payload.RangeBean;
import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.traffic.surface.active.ActiveTrafficManager;
import com.fenneza.traffic.surface.active.bank.BankProgressNotifier;
import com.fenneza.traffic.surface.active.exchange.ExchangeManager;
import com.fenneza.traffic.surface.common.BaseAsyncTask;

final class AccountInfoTask extends BaseAsyncTask {
    final MoreActivity activity;

    AccountInfoTask(final MoreActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final Object runInBackground() throws ServerErrorException {
        // Traffic is submitted before the query is sent, so the account figures are requested only
        // after any pending submission.
        if (ActiveTrafficManager.getInstance().isActive()) {
            BankProgressNotifier.submitTraffic(2);
            ExchangeManager.submitTraffic();
        }

        BaseRequest request = new BaseRequest();
        return RemoteApi.accountInfoQuery(request);
    }

    @Override
    public final void onError(Exception e) {
        super.onError(e);
        TextView title = (TextView) activity.rootView.findViewById(R.id.more_layout_title);
        if (e instanceof ServerErrorException) {
            ServerErrorException error = (ServerErrorException) e;
            // Only a ServerErrorException with code 2024 shows its customMessage inside the
            // account_info_exception text; every other failure shows update_err.
            if (error.getErrorCode() == 2024) {
                title.setText(activity.getString(R.string.account_info_exception, error.customMessage));
                return;
            }
        }

        title.setText(R.string.update_err);
    }

    @Override
    public final void onResult(boolean success, Object data) {
        // A null result changes nothing in the view, because the base callback still runs but the
        // block below is skipped.
        RangeBean result = (RangeBean) data;
        super.onResult(success, result);
        if (result != null) {
            TextView title = (TextView) activity.rootView.findViewById(R.id.more_layout_title);
            if (result.code == 8004) {
                title.setText(activity.getString(R.string.account_info_disabled, result.code));
            } else if (result.code == 2000) {
                // The balance is kept on the activity as well as shown, so other MoreActivity code
                // can read it later.
                activity.balanceFen = result.limit;
                int start = result.start;
                // The stored limit is divided by 100 and printed with two decimals, so a limit of
                // 1234 shows as 12.34.
                double fee = (double) activity.balanceFen / 100.0D;
                // Integer division truncates toward zero, so a start of 5000 gives 4 and any value
                // below 1024 gives 0.
                int flow = start / 1024;
                title.setText((new StringBuilder(String.valueOf(String.format("%.2f", fee)))).append(activity.getString(R.string.account_mobile_fee_unit)).append(activity.getString(R.string.account_split)).append(flow).append(activity.getString(R.string.account_flow_unit)).toString());
                activity.rootView.findViewById(R.id.more_account_entry).setVisibility(View.VISIBLE);
                activity.rootView.setOnClickListener(activity);
            } else {
                title.setText(activity.getString(R.string.account_info_error, result.code));
            }

        }
    }
}
