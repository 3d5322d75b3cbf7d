package com.fenneza.traffic.surface;

import com.fenneza.lib.statistics.model.DailyTrafficReport;

import java.util.Comparator;

/**
 * Sorts reports by note parsed as a float, largest first. A non-numeric note throws
 * NumberFormatException.
 */
final class WifiUsageComparator implements Comparator {
	final FlowRankDateActivity activity;

	WifiUsageComparator(FlowRankDateActivity paramFlowRankDateActivity) {
		activity = paramFlowRankDateActivity;
	}

	public final int compare(Object paramObject1, Object paramObject2) {
		DailyTrafficReport action1 = (DailyTrafficReport) paramObject1;
		DailyTrafficReport action2 = (DailyTrafficReport) paramObject2;
		float a1 = Float.parseFloat(action1.note);
		float a2 = Float.parseFloat(action2.note);
		// Values are compared directly, so any difference orders them: 1.230 sorts after 1.234.
		return Float.compare(a2, a1);
	}
}
