/*
 * Handles the limit-raising button that BankInTaskCallback sets up, sending the user on to
 * BankObtainActivity unless area details are missing.
 */
package com.fenneza.traffic.surface;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.fenneza.fm.common.AppPreferences;

final class BankInNextClickListener implements View.OnClickListener {
    final BankInTaskCallback taskCallback;


    BankInNextClickListener(BankInTaskCallback taskCallback) {
        this.taskCallback = taskCallback;
    }


    @Override
    public void onClick(View v) {
        // Navigation is blocked only when no phone number is saved and either province or city is
        // still 0. A saved phone number lets the user through regardless of the area values.
        if (TextUtils.isEmpty(AppPreferences.getPhoneNum())
                && (AppPreferences.getProvinceInfo() == 0 || AppPreferences
                .getCityInfo() == 0)) {
            Toast.makeText(this.taskCallback.activity,
                    R.string.active_set_area2, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this.taskCallback.activity, BankObtainActivity.class);
            this.taskCallback.activity.startActivity(intent);
            // Finishing closes BankInActivity, so it is not left beneath the new screen.
            this.taskCallback.activity.finish();
        }

    }
}
