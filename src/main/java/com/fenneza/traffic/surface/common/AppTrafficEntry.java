package com.fenneza.traffic.surface.common;

import com.skymobi.model.AppInfo;
import com.skymobi.model.ImageRequest;

/**
 * 功能：应用流量信息实体类
 */
public final class AppTrafficEntry extends ImageRequest implements Comparable {
    public int uid;

    public boolean visible;

    public boolean enabled;

    public AppInfo info = new AppInfo();

    public long rxBytes = 0;

    public long txBytes = 0;

    public AppTrafficEntry() {
        info.iconResId = -1;
    }

    @Override
    public final String getName() {
        return info.getName();
    }

    /**
     * Orders by rxBytes plus txBytes, largest first; an argument that is not an AppTrafficEntry
     * throws ClassCastException.
     */
    @Override
    public final int compareTo(final Object o) {
        final int result;
        if (rxBytes + txBytes < ((AppTrafficEntry) o).rxBytes + ((AppTrafficEntry) o).txBytes) {
            result = 1;
        } else if (rxBytes + txBytes > ((AppTrafficEntry) o).rxBytes
                + ((AppTrafficEntry) o).txBytes) {
            result = -1;
        } else {
            result = 0;
        }
        return result;
    }
}
