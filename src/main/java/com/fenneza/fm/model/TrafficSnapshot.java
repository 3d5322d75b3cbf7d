/*
 * Byte counters for received and transmitted traffic, each with a start value and a total, fixed
 * after construction and readable as raw bytes or whole kilobytes.
 */
package com.fenneza.fm.model;

import java.io.Serializable;

public final class TrafficSnapshot implements Serializable {
    private String packageName;
    private long rxBytes;
    private long rxStart;
    private long txBytes;
    private long txStart;

    /**
     * Both start values come before both totals, matching PushManager.recordTraffic, which passes
     * the subscriber id as packageName.
     */
    public TrafficSnapshot(String packageName, long rxStart, long txStart, long rxBytes, long txBytes) {
        this.packageName = packageName;
        this.rxStart = rxStart;
        this.txStart = txStart;
        this.rxBytes = rxBytes;
        this.txBytes = txBytes;
    }

    public final boolean hasRxBytes() {
        return this.rxBytes > 0L;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final int getRxKb() {
        // Kilobytes truncate toward zero, so 1535 bytes gives 1; the int cast wraps for totals of
        // 2 TiB or more.
        return (int) (this.rxBytes / 1024L);
    }

    public final int getTxKb() {
        return (int) (this.txBytes / 1024L);
    }

    public final long getRxBytes() {
        return this.rxBytes;
    }

    public final long getTxBytes() {
        return this.txBytes;
    }

    public final long getRxStart() {
        return this.rxStart;
    }

    public final int getRxStartKb() {
        return (int) (this.rxStart / 1024L);
    }

    public final int getTxStartKb() {
        return (int) (this.txStart / 1024L);
    }

    public final long getTxStart() {
        return this.txStart;
    }
}
