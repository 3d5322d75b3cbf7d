/*
 * Increment button for the deposit count; it shares currentCount with BankInMinusClickListener.
 */
package com.fenneza.traffic.surface;

import android.view.View;

final class BankInPlusClickListener implements View.OnClickListener {
    final BankInActivity activity;


    BankInPlusClickListener(BankInActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.currentCount++;
        activity.leftArrow.setEnabled(true);
        activity.numberText.setText(activity.currentCount + "");
        // The button disables itself once the count reaches maxCount. The left arrow is re-enabled
        // on every click so the count can be lowered again.
        if (activity.currentCount == activity.maxCount) {
            v.setEnabled(false);
        }

    }
}
