package com.fenneza.traffic.surface.common;

import java.util.TimerTask;

import com.fenneza.fm.connectivity.ConnectivityCheck;

/**
 * Timer callback that only runs ConnectivityCheck.check(4) on each tick.
 */
final class ReportTimerTask extends TimerTask {
    @Override
    public final void run() {
        ConnectivityCheck.check(4);
    }
}
