/*
 * A notification that is also a BankProgressListener. Each callback rebuilds the remote view with
 * a title string and the formatted byte count, then reposts the notification under one fixed id,
 * so the same entry is updated in place. Progress shows an ongoing entry that cannot be cleared
 * and alerts only once. Finish and error show an entry that clears when tapped. Tapping sends a
 * broadcast carrying the title resource id and the byte count, the extras that
 * BankInNotifyReceiver reads.
 */
package com.fenneza.traffic.surface.active.bank;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.widget.RemoteViews;

import com.fenneza.FmApplication;
import com.fenneza.lib.statistics.StatisticsConfig;
import com.fenneza.traffic.surface.R;
import com.fenneza.traffic.surface.common.FormattedSize;
import com.fenneza.traffic.surface.common.NotificationHelper;
import com.fenneza.traffic.surface.common.TrafficFormatter;

import java.util.concurrent.atomic.AtomicInteger;

public class BankInNotification extends Notification implements BankProgressListener {

    /**
     * Gives each PendingIntent a distinct request code, so FLAG_UPDATE_CURRENT never rewrites an
     * earlier one.
     */
    private static final AtomicInteger requestCodes = new AtomicInteger(326712);

    public BankInNotification() {
        when = System.currentTimeMillis();
        icon = R.drawable.ic_launcher;
    }

    private void showNotification(int rId, int info) {
        FormattedSize formattedInfo = TrafficFormatter.formatBytes(info);
        // Only the progress title keeps the entry sticky; every other title makes it auto-cancel.
        switch (rId) {
            case R.string.bank_notify_1:
                flags = Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_NO_CLEAR;
                break;
            default:
                flags = Notification.FLAG_AUTO_CANCEL;
                break;
        }
        contentView = new RemoteViews(StatisticsConfig.channelId, R.layout.push_remote);
        contentView.setImageViewResource(R.id.remote_icon, R.drawable.ic_launcher);
        tickerText = FmApplication.application.getString(rId);
        contentView.setTextViewText(R.id.remote_title, tickerText);
        // The body text is a fixed label followed by the formatted size.
        final String mbValue = "已存入" + formattedInfo.toString();
        contentView.setTextViewText(R.id.remote_text, mbValue);
        Intent pushIntent = new Intent();
        pushIntent.setAction("fenneza_Bankin_notify");
        pushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pushIntent.putExtra("rId", rId);
        pushIntent.putExtra("info", info);
        contentIntent = PendingIntent.getBroadcast(FmApplication.application, requestCodes.getAndIncrement(), pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The fixed id makes each call replace the previous notification instead of adding
        // another.
        NotificationHelper.getNotificationManager().notify(3284786, this);
    }

    @Override
    public final void onProgress(int info) {
        showNotification(R.string.bank_notify_1, info);
    }

    @Override
    public final void onFinish(int info) {
        showNotification(R.string.bank_notify_3, info);
    }

    @Override
    public final void onError(int info) {
        showNotification(R.string.bank_notify_2, info);
    }

    /**
     * BankTrafficManager.start registers under this key, and registering again replaces the
     * previous instance.
     */
    public static String registryKey = "BankInNotification";
}
