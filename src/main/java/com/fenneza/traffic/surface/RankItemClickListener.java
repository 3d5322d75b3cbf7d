/*
 * Opens FlowRankDetailActivity for the tapped report, passing the report as a serializable
 * "trafficBean" together with a flag derived from the page the list belongs to.
 */
package com.fenneza.traffic.surface;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenneza.lib.statistics.model.DailyTrafficReport;

/** Opens app rank detail page when item is clicked. */
final class RankItemClickListener implements AdapterView.OnItemClickListener {
    final RankHandler handler;

    private final int position;

    RankItemClickListener(RankHandler owner, int itemPosition) {
        this.handler = owner;
        this.position = itemPosition;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
        DailyTrafficReport traffic = (DailyTrafficReport) ((ListView) parent)
                .getItemAtPosition(position1);
        Intent intent = new Intent(handler.activity, FlowRankDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("trafficBean", traffic);
        // position is the page index from RankHandler, so the flag is false on the first page and
        // true on the second; position1 is the tapped row.
        bundle.putBoolean("isLockScreen", this.position != 0);
        intent.putExtras(bundle);
        handler.activity.startActivity(intent);
    }
}
