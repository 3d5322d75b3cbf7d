/*
 * Applies background results to FlowRankDetailActivity on the given looper. On 10001 it builds the
 * chart view from chartDays and chartValues and adds it to chartContainer; on 10005 it updates the
 * network toggle button from arg1 and sets FlowRankActivity.needsRefresh.
 */
package com.fenneza.traffic.surface;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import com.fenneza.traffic.surface.common.DimensionUtil;

final class DetailHandler extends Handler {
	final FlowRankDetailActivity activity;

	DetailHandler(final FlowRankDetailActivity detailActivity, final Looper looper) {
		super(looper);
		activity = detailActivity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 10001:
			activity.detailView = FlowRankDetailActivity.createDetailView(activity,
					activity.chartDays, activity.chartValues);
			activity.detailView.setId(activity.detailViewId);
			activity.detailView.setBackgroundResource(R.drawable.flow_chart_detail_bg);
			activity.detailView.setOnClickListener(activity);

			// The 278 dp height is converted to pixels for the screen density.
			activity.chartContainer.addView(activity.detailView, ViewGroup.LayoutParams.MATCH_PARENT,
					DimensionUtil.dip.toPx(278.0F));

			activity.detailView.setMaxValue(activity.chartMaxValue);
			break;
		case 10005:
			// NetBlockToggleThread sends 1 when access was enabled, giving an unselected button;
			// any other value gives a selected one.
			if (msg.arg1 == 1) {
				activity.netToggleButton.setSelected(false);
				activity.netToggleButton.setText("禁止联网");
				FlowRankActivity.needsRefresh = true;
			} else {
				activity.netToggleButton.setSelected(true);
				activity.netToggleButton.setText("开启网络");
				FlowRankActivity.needsRefresh = true;
			}
			break;
		}
	}
}
