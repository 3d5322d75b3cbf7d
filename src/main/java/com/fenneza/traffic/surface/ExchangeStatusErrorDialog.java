/*
 * Single-button error dialog for a status reply whose code is not 2000. createParams reads that
 * code from the activity's stored exchangeConfig and picks the string: 8019 uses
 * active_exchange_end, 8020 uses active_exchange_turnoff, and 8004 uses account_info_disabled.
 * Each string is formatted with the code itself.
 */
package com.fenneza.traffic.surface;

import android.content.Context;

import com.fenneza.traffic.surface.view.dialog.ConfirmDialog2;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogParams;

final class ExchangeStatusErrorDialog extends ConfirmDialog2
{
    final ActiveExchangeCallback callback;

    ExchangeStatusErrorDialog(ActiveExchangeCallback callback, Context context)
    {
        super(context);
        this.callback = callback;
    }

    @Override
    public final ConfirmDialogParams createParams()
    {
        ConfirmDialogParams params = new ConfirmDialogParams(this);
        params.title = "错误";
        params.buttonText = "确定";
        // The reply must already be stored in exchangeConfig, as ActiveExchangeCallback does
        // before building this dialog.
        if (this.callback.activity.exchangeConfig.code == 8019)
        {
            params.content = this.callback.activity.getString(R.string.active_exchange_end, new Object[] {Integer.valueOf(this.callback.activity.exchangeConfig.code)});
            return params;
        }
        if (this.callback.activity.exchangeConfig.code == 8020)
        {
            params.content = this.callback.activity.getString(R.string.active_exchange_turnoff, new Object[] {Integer.valueOf(this.callback.activity.exchangeConfig.code)});
            return params;
        }
        if (this.callback.activity.exchangeConfig.code == 8004)
        {
            params.content = this.callback.activity.getString(R.string.account_info_disabled, new Object[] {Integer.valueOf(this.callback.activity.exchangeConfig.code)});
            return params;
        }
        // A code matching none of the checks, such as 5000, gets active_exchange_get_status_error
        // with that number.
        params.content = this.callback.activity.getString(R.string.active_exchange_get_status_error, new Object[] {Integer.valueOf(this.callback.activity.exchangeConfig.code)});
        return params;
    }

    @Override
    public final void onConfirm()
    {
        this.dismiss();
    }
}
