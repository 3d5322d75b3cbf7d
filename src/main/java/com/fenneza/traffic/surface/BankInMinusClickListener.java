/*
 * Decrement button for the deposit count on BankInActivity; it shares currentCount with
 * BankInPlusClickListener.
 */
package com.fenneza.traffic.surface;

import android.view.View;

final class BankInMinusClickListener implements View.OnClickListener {
    final BankInActivity activity;


    BankInMinusClickListener(BankInActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        // A click at 1 leaves the count unchanged and disables this button instead of going to 0.
        // Any other click decrements the count and re-enables the plus arrow.
        if (activity.currentCount == 1) {
            v.setEnabled(false);
        } else {
            activity.currentCount--;
            activity.rightArrow.setEnabled(true);
            activity.numberText.setText(activity.currentCount + "");
        }

    }
}
