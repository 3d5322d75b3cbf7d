/*
 * Click handler that asks its AccountRecordActivity to load its records again, so each click
 * starts one more load.
 */
package com.fenneza.traffic.surface;

import android.view.View;

/**
 * Reloads the account records when clicked.
 */
final class AccountRecordClickListener implements View.OnClickListener {

    final AccountRecordActivity activity;

    AccountRecordClickListener(AccountRecordActivity pActivity) {
        activity = pActivity;
    }

    @Override
    public void onClick(View view) {
        activity.loadRecords();
    }
}
