/*
 * A Notification that is also an exchange listener. Progress, finish and cancel each rebuild its
 * custom view with the exchanged size and coins earned, then repost it under one fixed id, so each
 * message replaces the last. Tapping sends the "fenneza_active_notify" broadcast with the message
 * id and the ExchangeInfo, which ActiveNotifyReceiver turns into the exchange screen. Pause events
 * are ignored.
 */
package com.fenneza.traffic.surface.active.exchange;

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

@SuppressWarnings("deprecation")
public class ExchangeNotification extends Notification implements
		ExchangeListener {
	public static String TAG = "ExchangeNotification";
	/**
	 * Every post takes a new request code, so each PendingIntent is separate and carries its own
	 * extras.
	 */
	private static final AtomicInteger requestCodes = new AtomicInteger(326712);

	public ExchangeNotification() {
		when = System.currentTimeMillis();
		this.icon = R.drawable.ic_launcher;
	}

	private void showNotification(int id, ExchangeInfo info) {
		// The amount is multiplied by 1024 before size formatting; the product is an int.
		FormattedSize fs = TrafficFormatter.formatBytes(info.mDownloadTraffic
				* 1024);
		// The price is shown divided by 100: a price of 250 is formatted from 2.5.
		String dk = TrafficFormatter.twoDecimalFormat
				.format((double) info.mPrice / 100d);
		switch (id) {
		// The progress message alerts only once and cannot be swiped away; finish and cancel
		// messages clear when tapped.
		case R.string.active_notify_1:
			this.flags = FLAG_ONLY_ALERT_ONCE | FLAG_NO_CLEAR;
			break;
		default:
			this.flags = FLAG_AUTO_CANCEL;
			break;
		}
		// The first RemoteViews argument names the package whose layout is inflated.
		contentView = new RemoteViews(StatisticsConfig.channelId,
				R.layout.push_remote);
		contentView.setImageViewResource(R.id.remote_icon, R.drawable.ic_launcher);
		tickerText = FmApplication.application.getString(id);
		contentView.setTextViewText(R.id.remote_title, tickerText);
		contentView.setTextViewText(R.id.remote_text, "已兑换"
				+ fs.toString() + "\t\t\t已获得" + dk + "微币");
		Intent intent = new Intent();
		intent.setAction("fenneza_active_notify");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("rId", id);
		intent.putExtra("info", info);
		contentIntent = PendingIntent.getBroadcast(FmApplication.application,
				requestCodes.getAndIncrement(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// The fixed id makes each post replace the previous exchange notification.
		NotificationHelper.getNotificationManager().notify(3284785, this);
	}

	@Override
	public final void onExchangePause() {
		// do nothing
	}

	@Override
	public final void onProgress(ExchangeInfo info) {
		showNotification(R.string.active_notify_1, info);
	}

	@Override
	public final void onFinish(ExchangeInfo info) {
		showNotification(R.string.active_notify_2, info);
	}

	@Override
	public final void onCancel(ExchangeInfo info) {
		showNotification(R.string.active_notify_3, info);
	}
}
