/*
 * Runs the exchange-status request for ActiveExchangeActivity off the main thread and applies the
 * reply to the activity's selection state. doInBackground submits traffic when the active-traffic
 * manager is inactive, then queries the remote status with the activity's exchange code. onSuccess
 * stores the ItemDetail on the activity and derives maxCount and scaleFactor from it. It then
 * either moves to the over screen or sets up the amount display and arrows. onError maps error
 * codes to dialogs, and each dialog is shown only while the activity's stopped flag is false.
 */
package com.fenneza.traffic.surface;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.dao.payload.BatteryStatus;
import com.fenneza.fm.dao.payload.ItemDetail;
import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.fm.listener.PushManager;
import com.fenneza.fm.model.TrafficSnapshot;
import com.fenneza.lib.task.AsyncRequest;
import com.fenneza.lib.statistics.PhoneIdentity;
import com.fenneza.traffic.surface.active.ActiveTrafficManager;
import com.fenneza.traffic.surface.active.bank.BankProgressNotifier;
import com.fenneza.traffic.surface.active.exchange.ExchangeManager;

final class ActiveExchangeCallback extends AsyncRequest
{
    final ActiveExchangeActivity activity;

    ActiveExchangeCallback(ActiveExchangeActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final Object doInBackground(int requestId, Handler handler, Object param) throws ServerErrorException
    {
        // Traffic goes to the bank notifier and the exchange manager only when no active-traffic
        // session is running, and the status query runs in both cases.
        if (!ActiveTrafficManager.getInstance().isActive())
        {
            BankProgressNotifier.submitTraffic(2);
            ExchangeManager.submitTraffic();
        }
        return RemoteApi.activityStatus(new BatteryStatus(this.activity.exchangeInfo.code));
    }

    @Override
    public final void onError(int requestId, int errorCode, Exception exception)
    {
        // Code 2026 and code 2027 each offer the settings dialog with an "ended" or "taken down"
        // text. Code 2024 shows the server's own message. Any other code is treated as a lost
        // mobile network.
        switch (errorCode)
        {
            case 2024:
                if (!this.activity.stopped)
                {
                    // ExchangeExceptionDialog casts the exception to ServerErrorException, so code
                    // 2024 must come with that exception type.
                    new ExchangeExceptionDialog(this, this.activity, exception).show();
                    return;
                }
                // falls through; nothing is shown once the activity has stopped
            case 2026:
                if (!this.activity.stopped)
                {
                    new NetworkSettingsDialog4(this, this.activity, "活动已结束", "主人，活动已结束，没有数据网络无法兑换哦").show();
                }
                break;
            case 2027:
                if (!this.activity.stopped)
                {
                    new NetworkSettingsDialog4(this, this.activity, "活动已下架", "主人，活动已下架，没有数据网络无法兑换哦").show();
                }
                break;
            default:
                if (!this.activity.stopped)
                {
                    new NetworkSettingsDialog4(this, this.activity, "数据网络断开", "主人，移动网络断开了，没有数据网络无法兑换哦，请检查网络设置").show();
                }

                break;
        }
    }

    @Override
    public final void onSuccess(int requestId, Object result)
    {
        // The reply is stored before its code is checked because ExchangeStatusErrorDialog reads
        // the code back from exchangeConfig.
        this.activity.exchangeConfig = ((ItemDetail)result);
        if (this.activity.exchangeConfig.code == 2000)
        {
            // Integer division by 1024: start 5120 gives maxCount 5, and end 3000 gives
            // scaleFactor 2.
            this.activity.maxCount = this.activity.exchangeConfig.start / 1024;
            this.activity.scaleFactor = this.activity.exchangeConfig.end / 1024;
            AppPreferences.saveExchangeUrls(this.activity.exchangeConfig.title);
            PushManager.getInstance();
            TrafficSnapshot snapshot = AppPreferences.loadTrafficRecord(PhoneIdentity.getSubscriberId());
            // The over screen opens only when a snapshot exists and its rx minus tx start exceeds
            // end, compared in raw units without dividing by 1024, and maxCount is 0.
            if ((snapshot != null) && ((snapshot.getRxStartKb() - snapshot.getTxStartKb()) > this.activity.exchangeConfig.end) && (this.activity.maxCount == 0))
            {
                Intent intent = new Intent(this.activity, ActiveExchangeOverActivity.class);
                intent.putExtra("PRICE_SCALE", this.activity.exchangeInfo.size);
                intent.putExtra("EXCHANGE_AMOUNT", this.activity.exchangeConfig.count);
                this.activity.startActivity(intent);
                this.activity.finish();
            }
            else
            {
                // The selection starts at the maximum. It is clamped to 0 because a negative start
                // survives truncation: start -2048 gives -2, while -500 gives 0.
                this.activity.selectedCount = this.activity.maxCount;
                if (this.activity.selectedCount < 0)
                {
                    this.activity.selectedCount = 0;
                }
                this.activity.findViewById(R.id.active_exchange_arrow_count).setVisibility(View.GONE);
                this.activity.amountText.setVisibility(View.VISIBLE);
                this.activity.amountText.setText(this.activity.selectedCount + "");
                this.activity.unitText.setVisibility(View.VISIBLE);
                // The exchange button and estimate are enabled only when maxCount is positive and
                // the selection reaches scaleFactor. Otherwise only the no-remaining-traffic text
                // is set.
                if ((this.activity.maxCount > 0) && (this.activity.selectedCount >= this.activity.scaleFactor))
                {
                    // The decrement arrow is disabled when the selection already equals
                    // scaleFactor, so it cannot step below it.
                    this.activity.leftArrow.setEnabled(this.activity.scaleFactor != this.activity.selectedCount);
                    this.activity.findViewById(R.id.active_exchange).setEnabled(true);
                    this.activity.refreshEstimate();
                }
                else
                {
                    this.activity.remainText.setText("无剩余流量可兑换");
                }
            }
        }
        else
        {
            // Any code other than 2000 leads here, and the error dialog picks its text from that
            // code.
            if (!this.activity.stopped)
            {
                new ExchangeStatusErrorDialog(this, this.activity).show();
            }
            return;
        }
    }
}
