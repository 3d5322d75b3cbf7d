/*
 * Handles the bank notification's broadcast by opening BankinVideoProgressActivity, forwarding the
 * title id, the byte count and the last selected traffic amount.
 */
package com.fenneza.traffic.surface.active.bank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.traffic.surface.BankinVideoProgressActivity;

public class BankInNotifyReceiver extends BroadcastReceiver {

    public BankInNotifyReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int resId = intent.getIntExtra("rId", 0);
        // Intents without a nonzero rId are ignored.
        if (resId == 0)
            return;
        Intent showDialogIntent = new Intent(context, BankinVideoProgressActivity.class);
        // A receiver's context is not an Activity, so NEW_TASK is required to start one.
        showDialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        showDialogIntent.putExtra("rId", intent.getIntExtra("rId", 0));
        // info was put as an int, so this forwards the boxed Integer.
        showDialogIntent.putExtra("info", intent.getSerializableExtra("info"));
        showDialogIntent.putExtra("selected_traffic", AppPreferences.getLastBankinSelectTraffic());
        context.startActivity(showDialogIntent);
    }
}
