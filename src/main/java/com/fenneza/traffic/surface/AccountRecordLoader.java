/*
 * Background task that requests the account records for the activity's recordType and then, on the
 * result callbacks, shows them or an empty, no-network or error state. onStart shows the loading
 * indicator, and onError, onFinished and onResult each hide it. The activity's fields are shared
 * state: recordType picks the request and the adapter, records receives the entries before an
 * adapter built from the activity is set, and stopped keeps the error dialog from appearing.
 */
package com.fenneza.traffic.surface;

import android.content.Context;
import android.view.View;

import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.dao.payload.ListResponse;
import com.fenneza.fm.dao.payload.ModeRequest;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.traffic.surface.common.BaseAsyncTask;

/**
 * Loads the account records of the activity's record type and fills its list.
 */
final class AccountRecordLoader extends BaseAsyncTask {

    final AccountRecordActivity activity;

    AccountRecordLoader(AccountRecordActivity pActivity, Context context) {
        super(context);
        activity = pActivity;
    }

    @Override
    public Object runInBackground() throws ServerErrorException {
        // The request carries only the record type, so one call serves both kinds of record.
        ModeRequest request = new ModeRequest(activity.recordType);
        return RemoteApi.accountRecordsList(request);
    }

    @Override
    public void onStart() {
        AccountRecordActivity.showLoading(activity);
    }

    @Override
    public void onError(Exception e) {
        AccountRecordActivity.hideLoading(activity);

        // Only recordType 1 swaps the empty view for the no-network view. Other types show the
        // empty view and leave the no-network view as it was.
        if (activity.recordType == 1) {
            activity.noRecordView.setVisibility(View.GONE);
            activity.noNetView.setVisibility(View.VISIBLE);
        } else {
            activity.noRecordView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFinished(boolean cancel) {
        AccountRecordActivity.hideLoading(activity);
        super.onFinished(cancel);

        if (activity.recordType == 1) {
            activity.noRecordView.setText(R.string.account_no_flow_record);
        } else {
            activity.noRecordView.setText(R.string.account_no_record);
        }
        activity.noRecordView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResult(boolean success, Object result) {
        ListResponse response = (ListResponse) result;
        super.onResult(success, response);

        AccountRecordActivity.hideLoading(activity);

        if (response != null) {

            // Both 2000 and 8004 count as an answered request, and any other code goes to the
            // error dialog. A null response ends here, with nothing done beyond hiding the loader.
            if (response.code == 2000 || response.code == 8004) {
                if (response.entries != null) {
                    activity.records = response.entries;

                    // records is assigned first because the new adapter is built from the
                    // activity. recordType 1 gets FlowRecordAdapter and any other value gets
                    // AccountRecordAdapter.
                    if (activity.recordType == 1) {
                        activity.recordList.setAdapter(new FlowRecordAdapter(activity));
                    } else {
                        activity.recordList.setAdapter(new AccountRecordAdapter(activity));
                    }
                }
                else
                {
                    // Null entries show the empty text for the record type instead of a list.
                    if (activity.recordType == 1) {
                        activity.noRecordView.setText(R.string.account_no_flow_record);
                    } else {
                        activity.noRecordView.setText(R.string.account_no_record);
                    }
                    activity.noRecordView.setVisibility(View.VISIBLE);
                }
            } else {

                // A rejected response is dropped silently while the activity is stopped.
                if (activity.stopped) {
                    return;
                }

                AccountRecordErrorDialog dialog = new AccountRecordErrorDialog(this, activity, response);
                dialog.show();

            }

        }
    }
}
