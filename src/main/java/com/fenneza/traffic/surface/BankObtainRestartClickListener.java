/*
 * Reloads BankObtainActivity by launching a fresh instance and finishing the current one, so two
 * copies are not stacked.
 */
package com.fenneza.traffic.surface;

import android.content.Intent;
import android.view.View;

final class BankObtainRestartClickListener implements View.OnClickListener {
    final BankObtainActivity activity;


    BankObtainRestartClickListener(BankObtainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, BankObtainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
