/*
 * Click handler for the increment arrow: it raises the selected count by one, re-enables the
 * decrement arrow, and refreshes the shown amount and estimate.
 */
package com.fenneza.traffic.surface;

import android.view.View;

final class ExchangeIncrementListener implements View.OnClickListener
{
    final ActiveExchangeActivity activity;

    ExchangeIncrementListener(ActiveExchangeActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        this.activity.selectedCount += 1;
        this.activity.leftArrow.setEnabled(true);
        this.activity.amountText.setText(this.activity.selectedCount + "");
        this.activity.refreshEstimate();
        // The arrow disables itself once the selection equals maxCount, so it cannot step past the
        // maximum.
        if (this.activity.selectedCount == this.activity.maxCount)
        {
            view.setEnabled(false);
            return;
        }
    }
}
