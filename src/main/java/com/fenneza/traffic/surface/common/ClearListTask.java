/*
 * Loads running apps for WheelInit's clear screen in the background, then updates many of the
 * owner's views and fields on the UI thread. doInBackground gets the apps only when the clear
 * interval has expired and networkType is non-zero; otherwise it returns null. On success it sizes
 * and fills the wheel, sums usage into the savings text, and stores the list as owner.appList. On
 * cancel it shows the result view with a message chosen by network state.
 */
package com.fenneza.traffic.surface.common;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.lib.net.NetworkState;
import com.fenneza.lib.statistics.model.AppTrafficItem;
import com.fenneza.traffic.surface.R;

import java.util.List;

final class ClearListTask
        extends com.fenneza.lib.task.AsyncRequest {

    final WheelInit owner;

    ClearListTask(WheelInit wheelInit) {
        this.owner = wheelInit;
    }

    @Override
    public final Object doInBackground(int requestCode, Handler handler, Object param) {

        List<AppTrafficItem> items;

        // Both conditions are needed; otherwise the result is null.
        if ((AppPreferences.isClearTimeExpired()) && (NetworkState.networkType != 0)) {

            // The previous list is emptied before the new one is fetched.
            if (this.owner.appList != null) this.owner.appList.clear();

            items = this.owner.getRunningApps();

        } else {

            items = null;

        }


        return items;
    }

    @Override
    public final void onCancelled(int requestCode) {

        // A null activity means the owner is detached, so no view is touched.
        if (this.owner.activity != null) {

            ImageView clearedIcon = (ImageView) this.owner.clearResultView.findViewById(R.id.cleared_icon);
            TextView clearedText = (TextView) this.owner.clearResultView.findViewById(R.id.cleared_text);

            // A networkType of zero picks the not-connected icon and text; any other value picks
            // the recently-cleared pair.
            if (NetworkState.networkType == 0) {

                clearedIcon.setImageResource(R.drawable.clear_network_err);
                clearedText.setText("未联网，无需清理");

            } else {

                clearedIcon.setImageResource(R.drawable.clear_over);
                clearedText.setText("刚刚清理过联网应用，流量安全妥妥的！");

            }


            this.owner.clearResultView.startAnimation(this.owner.slideInAnim);
            this.owner.clearResultView.setVisibility(View.VISIBLE);
            this.owner.setBackgroundAlpha(0);

        }
    }

    @Override
    public final void onSuccess(int requestCode, Object result) {

        if (this.owner.activity != null) {

            List<AppTrafficItem> latestRunningApps = (List<AppTrafficItem>) result;


            this.owner.setBackgroundAlpha(255);

            // Spinning stops and the view stays disabled until the list is known to have items.
            this.owner.slidingCycleView.spinning = false;
            this.owner.slidingCycleView.setEnabled(false);


            this.owner.slidingCycleView.setTargetValue(latestRunningApps.size());

            if (latestRunningApps.size() > 0) {

                this.owner.slidingCycleView.setEnabled(true);


                // Fewer than 6 apps show exactly that many rows without wrapping; 6 or more show
                // six rows and wrap. For example, 4 apps gives 4 rows and 9 apps gives 6 cyclic
                // rows.
                if (latestRunningApps.size() < 6) {

                    this.owner.wheelView.setVisibleItems(latestRunningApps.size());
                    this.owner.wheelView.setCyclic(false);

                } else {

                    this.owner.wheelView.setVisibleItems(6);
                    this.owner.wheelView.setCyclic(true);

                }


                this.owner.wheelView.setAdapter(new ClearItemAdapter(this.owner, this.owner.activity, latestRunningApps));


                // The wheel is disabled so it scrolls in without taking user input.
                this.owner.wheelView.setEnabled(false);

                this.owner.wheelView.setVisibility(View.VISIBLE);

                this.owner.wheelView.scrollIn();

            }


            long totalUsage = 0;


            // Usage is summed in bytes. For example, 300 KiB + 700 KiB = 1,024,000, which is not
            // below the K limit, so it shows as "0.98" "M".
            if (latestRunningApps != null) {

                for (AppTrafficItem item : latestRunningApps) {

                    totalUsage += item.getUsage();

                }

            }


            FormattedSize totalSize = TrafficFormatter.formatBytesIncludingKb(totalUsage);


            this.owner.slidingCycleText.setText("清理可节省" + totalSize.value + totalSize.unit);

            this.owner.slidingCycleText.setTypeface(TrafficResources.getTypeface());


            this.owner.trafficBeanView.setVisibility(View.VISIBLE);

            this.owner.clearedNum.setText(totalSize.value);

            this.owner.clearedUnit.setText(totalSize.unit);

            this.owner.clearedText.setText("本次清理预计为你节省");


            // Saved for the clearing step; the next doInBackground empties it again.
            this.owner.appList = latestRunningApps;
        }
    }
}
