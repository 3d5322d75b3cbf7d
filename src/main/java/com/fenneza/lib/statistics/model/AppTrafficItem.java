/*
 * Holds an estimate of one app's traffic for display, together with its label and icon, and sorts
 * items by that estimate.
 */
package com.fenneza.lib.statistics.model;

import android.graphics.drawable.Drawable;

import com.fenneza.traffic.surface.common.FormattedSize;
import com.fenneza.traffic.surface.common.TrafficFormatter;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class AppTrafficItem implements Comparable {

	private long usage;
	public String label;
	public Drawable icon;

	/**
	 * sumBytes is divided by the current hour (at least 1), or by the hour plus 24 when timestamp
	 * is more than a day old, and a random 0 to 4999 is added. Example: 3600000 bytes at 15:00
	 * with a recent timestamp gives 240000 plus the random part. Results under 1024 become 0.
	 */
	public AppTrafficItem(long sumBytes, long timestamp) {
		long currentTime = System.currentTimeMillis();
		int weight = (new GregorianCalendar()).get(Calendar.HOUR_OF_DAY);		
		if (currentTime -  timestamp  > 24 * 3600 * 1000) {
			usage = sumBytes /  (weight + 24) + (int) (5000 * Math.random());
		} else {
			usage = sumBytes / Math.max(weight, 1) + (int) (5000 * Math.random());
		}		
		if (usage < 1024) usage = 0;
		
	}

	/**
	 * The formatter's value and unit are joined with no separator.
	 */
	public final String getFormattedSize() {
		FormattedSize fsize = TrafficFormatter.formatBytesIncludingKb(usage);
		return new StringBuilder(String.valueOf(fsize.value)).append(fsize.unit).toString();
	}

	public final long getUsage() {
		return usage;
	}

	/**
	 * Larger usage sorts first. Equal usages compare as equal.
	 */
	public final int compareTo(Object obj) {
		long traffic = ((AppTrafficItem) obj).usage;
		return usage > traffic ? -1 : (usage < traffic ? 1 : 0);
	}
}
