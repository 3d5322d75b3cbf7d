/*
 * Orders daily traffic reports by their note text parsed as a float, largest first; note is the
 * field AppUsageAdapter shows for type 2.
 */
package com.fenneza.traffic.surface;

import com.fenneza.lib.statistics.model.DailyTrafficReport;

import java.util.Comparator;

final class WifiUsageComparator implements Comparator {
	final FlowRankDateActivity activity;

	WifiUsageComparator(FlowRankDateActivity activity) {
		this.activity = activity;
	}

	public final int compare(Object o1, Object o2) {
		DailyTrafficReport report1 = (DailyTrafficReport) o1;
		DailyTrafficReport report2 = (DailyTrafficReport) o2;
		// A null or non-numeric note makes parseFloat throw, which aborts the whole sort.
		float wifi1 = Float.parseFloat(report1.note);
		float wifi2 = Float.parseFloat(report2.note);
		// Values are compared directly, so any difference orders them: 1.230 sorts after 1.234.
		return Float.compare(wifi2, wifi1);
	}
}
