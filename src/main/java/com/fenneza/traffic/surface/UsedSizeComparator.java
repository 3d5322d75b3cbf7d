/*
 * Orders reports by carrier parsed as a float, largest first, by comparing the second argument
 * against the first; RankDataThread sorts its first rank list with it.
 */
package com.fenneza.traffic.surface;

import com.fenneza.lib.statistics.model.DailyTrafficReport;

import java.util.Comparator;

final class UsedSizeComparator implements Comparator {
    final RankDataThread thread;

    UsedSizeComparator(RankDataThread owner) {
        this.thread = owner;
    }

    @Override
    public int compare(Object o1, Object o2) {
        final DailyTrafficReport log1 = (DailyTrafficReport) o1;
        final DailyTrafficReport log2 = (DailyTrafficReport) o2;
        return Float.compare(Float.parseFloat(log2.carrier), Float
                .parseFloat(log1.carrier));
    }
}
