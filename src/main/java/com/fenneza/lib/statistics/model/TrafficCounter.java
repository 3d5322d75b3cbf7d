/*
 * Holds a pair of mobile receive and transmit byte counts and folds new samples into running
 * totals.
 */
package com.fenneza.lib.statistics.model;

import android.net.TrafficStats;
import android.os.Build;

public final class TrafficCounter implements Comparable {
	public long rxBytes = 0;
	public long txBytes = 0;

	public TrafficCounter() {
	}

	/**
	 * The byte argument only selects this overload, which samples the counters at construction.
	 */
	public TrafficCounter(byte notStartup) {
		sampleMobileCounters();
	}



	/**
	 * Returns 0 when both of these counts are no greater than the given ones, otherwise 1.
	 * accumulate adds the full current values on 1 and only the growth on 0.
	 */
	private int compareCounts(TrafficCounter counts) {
		return ((rxBytes <= counts.rxBytes) && (txBytes <= counts.txBytes)) ? 0
				: 1;
	}

	/**
	 * TrafficStats values of 0 or below leave the previous fields unchanged.
	 */
	public final void sampleMobileCounters() {
		if (Build.VERSION.SDK_INT >= 8) {
			final long rx = TrafficStats.getMobileRxBytes();
			final long tx = TrafficStats.getMobileTxBytes();
			if (rx > 0)
				rxBytes = rx;
			if (tx > 0)
				txBytes = tx;
		}
	}

	/**
	 * Example: base 100/50 and current 160/70 add 60/20. If current rx then drops to 40, all of
	 * 40/70 is added. A base of 0/0 adds current in full.
	 */
	public final void accumulate(TrafficCounter base, TrafficCounter current) {
		if (base.rxBytes == 0 && base.txBytes == 0) {
			rxBytes += current.rxBytes;
			txBytes += current.txBytes;
		} else {
			final int asc = base.compareCounts(current);
			if (asc == 1) {
				rxBytes += current.rxBytes;
				txBytes += current.txBytes;
			} else if (asc == 0) {
				rxBytes += current.rxBytes - base.rxBytes;
				txBytes += current.txBytes - base.txBytes;
			}
		}
	}

	public final int compareTo(Object obj) {
		return compareCounts((TrafficCounter) obj);
	}

	@Override
	public final String toString() {
		return "Rx:" + rxBytes + "----" + "Tx:" + txBytes;
	}
}
