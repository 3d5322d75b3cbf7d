package com.fenneza.traffic.surface;

import android.view.View;

/**
 * Left-arrow handler: lowers the selection by one, re-enables the right arrow and refreshes the
 * estimate.
 */
final class ExchangeDecrementListener implements View.OnClickListener
{
    final ActiveExchangeActivity activity;

    ExchangeDecrementListener(ActiveExchangeActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        this.activity.selectedCount -= 1;
        this.activity.rightArrow.setEnabled(true);
        this.activity.amountText.setText(this.activity.selectedCount + "");
        this.activity.refreshEstimate();
        // The button disables itself at 1 or at the least one exchange (scaleFactor), so it cannot
        // step the selection below either.
        if (this.activity.selectedCount == 1 || this.activity.selectedCount == this.activity.scaleFactor)
        {
            view.setEnabled(false);
            return;
        }
    }
}
