/*
 * Orders reports by note parsed as a float, largest first, by comparing the second argument
 * against the first; RankDataThread sorts its second list with it.
 */
package com.fenneza.traffic.surface;

import com.fenneza.lib.statistics.model.DailyTrafficReport;

import java.util.Comparator;

final class ExtraSizeComparator implements Comparator {
    final RankDataThread thread;

    ExtraSizeComparator(RankDataThread owner) {
        this.thread = owner;
    }

    public int compare(Object o1, Object o2) {
        final DailyTrafficReport log1 = (DailyTrafficReport) o1;
        final DailyTrafficReport log2 = (DailyTrafficReport) o2;
        return Float.compare(Float.parseFloat(log2.note), Float
                .parseFloat(log1.note));
    }
}
