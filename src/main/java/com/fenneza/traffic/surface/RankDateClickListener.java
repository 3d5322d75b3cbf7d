/*
 * Starts FlowRankDateActivity whenever the bound view is clicked, passing the start day given at
 * construction as the "startDay" int extra.
 */
package com.fenneza.traffic.surface;

import android.content.Intent;
import android.view.View;

/** Opens the rank date page for the given start day. */
final class RankDateClickListener implements View.OnClickListener {
    final FlowRankActivity activity;

    private final int startDay;

    RankDateClickListener(FlowRankActivity owner, int start) {
        this.activity = owner;
        this.startDay = start;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(activity, FlowRankDateActivity.class);
        intent.putExtra("startDay", startDay);
        activity.startActivity(intent);
    }
}
