/*
 * Runs on the given looper and applies background results to FlowRankActivity's views. Message
 * 10001 from RankDataThread fills each rank page from the first and second lists. Message 10006
 * builds and attaches the chart and its popup, then queues 10002 half a second later to start the
 * loading animations unless the activity has stopped.
 */
package com.fenneza.traffic.surface;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenneza.FmApplication;
import com.fenneza.lib.net.NetworkState;

/** UI handler for rank results and chart updates. */
final class RankHandler extends Handler {
    final FlowRankActivity activity;

    RankHandler(FlowRankActivity owner, Looper looper) {
        super(looper);
        this.activity = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10001:
                // Index i of pageRankLists matches index i of pageViews, so pageViews must not
                // hold more than these two pages.
                activity.pageRankLists.clear();
                activity.pageRankLists.add(activity.firstRankList);
                activity.pageRankLists.add(activity.secondRankList);
                for (int i = 0; i < activity.pageViews.size(); i++) {
                    ImageView loadingView = (ImageView) activity.pageViews.get(i)
                            .findViewById(R.id.flow_rank_loading);
                    // The loading spinner's animation is cancelled and cleared before the spinner
                    // is hidden, on every page whatever its data.
                    if (loadingView.getAnimation() != null) {
                        loadingView.getAnimation().cancel();
                    }
                    loadingView.clearAnimation();
                    loadingView.setVisibility(View.GONE);
                    if (activity.pageRankLists.get(i).size() == 0) {
                        LinearLayout flowRankListviewText = (LinearLayout) activity.pageViews
                                .get(i).findViewById(R.id.flow_rank_listview_text);
                        TextView flowRankListviewTx = (TextView) flowRankListviewText
                                .findViewById(R.id.flow_rank_listview_tx);
                        // A networkType of 2 selects the wifi wording of the empty-list text; any
                        // other value uses the general wording.
                        if (NetworkState.networkType == 2) {
                            flowRankListviewTx.setText(FmApplication.application.getResources()
                                    .getString(R.string.traffic_used_nothing_wifi));
                        } else {
                            flowRankListviewTx.setText(FmApplication.application.getResources()
                                    .getString(R.string.traffic_used_nothing));
                        }
                        flowRankListviewText.setVisibility(View.VISIBLE);
                        activity.pageViews.get(i).findViewById(R.id.flow_rank_listview).setVisibility(View.GONE);
                    } else {
                        // valueType is i + 1, so page 0 shows carrier values and page 1 shows note
                        // values. A new adapter is created on each 10001, and each one registers
                        // itself as a package listener.
                        AppFlowListAdapter appListAdapter = new AppFlowListAdapter(
                                activity, activity.pageRankLists.get(i), activity, i + 1);
                        ListView appLists = (ListView) activity.pageViews.get(i)
                                .findViewById(R.id.flow_rank_listview);
                        appLists.setVisibility(View.VISIBLE);
                        activity.pageViews.get(i).findViewById(R.id.flow_rank_listview_text).setVisibility(View.GONE);
                        appLists.setSelector(R.drawable.selector_more);
                        appLists.setAdapter(appListAdapter);
                        // The page index goes to the click listener, which flags clicks on any
                        // page but the first.
                        appLists.setOnItemClickListener(new RankItemClickListener(this, i));
                    }
                }
                return;
            case 10006:
                activity.chartView = FlowRankActivity.buildChartView(
                        activity, activity.chartDays, activity.chartValues);
                activity.chartView.setId(activity.popupViewId);
                activity.chartView.setBackgroundResource(R.drawable.flow_chart_sum_bg);
                activity.chartView.setOnClickListener(activity);
                activity.chartContainer.addView(activity.chartView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The popup is placed at rangeStart before the chart receives the popup window it
                // will use.
                activity.showValuePopup(activity.rangeStart, 0.0);
                activity.chartView.setPopupWindow(activity.popupWindow);
                // 10002 is a delayed follow-up handled below, and its stopped check skips the
                // animations once the activity has stopped.
                activity.uiHandler.sendEmptyMessageDelayed(10002, 500L);
                return;
            case 10002:
                if (!activity.stopped) {
                    activity.startLoadingAnimations();
                }
            default:
                return;
        }
    }
}
