/*
 * Orders daily traffic reports by their carrier text parsed as a float, largest first.
 */
package com.fenneza.traffic.surface;

import com.fenneza.lib.statistics.model.DailyTrafficReport;

import java.util.Comparator;

final class MobileUsageComparator implements Comparator {
	final FlowRankDateActivity activity;

	MobileUsageComparator(final FlowRankDateActivity flowRankDateActivity) {
		super();
		activity = flowRankDateActivity;
	}

	public final int compare(Object o1, Object o2){
		DailyTrafficReport report1=(DailyTrafficReport)o1;
		DailyTrafficReport report2=(DailyTrafficReport)o2;
		// A null or non-numeric carrier makes parseFloat throw, which aborts the whole sort.
		Float carrier1 = Float.parseFloat(report1.carrier);
		Float carrier2 = Float.parseFloat(report2.carrier);
		// Values are compared as floats, so 1.230 vs 1.234 orders 1.234 first.
		return Float.compare(carrier2, carrier1);
	}
}
