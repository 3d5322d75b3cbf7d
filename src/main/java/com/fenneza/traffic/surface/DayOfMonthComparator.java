/*
 * Orders DailyTraffic records by the day of month of their date, ignoring year, month and time of
 * day.
 */
package com.fenneza.traffic.surface;

import com.fenneza.lib.statistics.model.DailyTraffic;

import java.util.Calendar;
import java.util.Comparator;

final class DayOfMonthComparator implements Comparator {
	final DataLoadThread owner;

	int day1;
	int day2;
	
	/**
	 * One Calendar and the two day fields are reused on each call, so one comparator cannot serve
	 * sorts on several threads at once.
	 */
	Calendar calendar;

	DayOfMonthComparator(final DataLoadThread loader) {
		owner = loader;
		calendar = Calendar.getInstance();
	}

	public final int compare(Object o1, Object o2) {
		DailyTraffic node1 = (DailyTraffic) o1;
		DailyTraffic node2 = (DailyTraffic) o2;
		
		calendar.setTimeInMillis(node1.date);
		day1 = calendar.get(Calendar.DAY_OF_MONTH);
		calendar.setTimeInMillis(node2.date);
		day2 = calendar.get(Calendar.DAY_OF_MONTH);

		// Days lie in 1..31, so the difference cannot overflow; day 3 against day 10 gives -7.
		return day1 - day2;
	}
}
