/*
 * Caches one record row's three text views so AccountRecordAdapter can refill recycled rows
 * without looking them up again.
 */
package com.fenneza.traffic.surface;

import android.widget.TextView;

final class AccountRecordViewHolder
{
    TextView amountView;
    final AccountRecordAdapter adapter;
    TextView titleView;
    TextView dateView;

    AccountRecordViewHolder(AccountRecordAdapter adapter)
    {
        this.adapter = adapter;
    }
}
