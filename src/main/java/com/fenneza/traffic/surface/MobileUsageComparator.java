package com.fenneza.traffic.surface;

import com.fenneza.lib.statistics.model.DailyTrafficReport;

import java.util.Comparator;

/**
 * Sorts reports by carrier parsed as a float, largest first. A non-numeric carrier throws
 * NumberFormatException.
 */
final class MobileUsageComparator implements Comparator {
	final FlowRankDateActivity activity;

	MobileUsageComparator(final FlowRankDateActivity flowRankDateActivity) {
		super();
		activity = flowRankDateActivity;
	}

	public final int compare(Object o1, Object o2){
		DailyTrafficReport action1=(DailyTrafficReport)o1;
		DailyTrafficReport action2=(DailyTrafficReport)o2;
		Float action1Float = Float.parseFloat(action1.carrier);
		Float action2Float = Float.parseFloat(action2.carrier);
		// Values are compared as floats, so 1.230 vs 1.234 orders 1.234 first.
		return Float.compare(action2Float, action1Float);
	}
}
