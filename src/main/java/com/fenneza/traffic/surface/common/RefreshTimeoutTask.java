package com.fenneza.traffic.surface.common;

import com.fenneza.fm.common.AppConfig;

import java.util.TimerTask;

/**
 * Ends a refresh that got no answer within the timeout, so a new calibration can start.
 */
final class RefreshTimeoutTask extends TimerTask {

    @Override
    public final void run() {
        AppConfig.reviseRunning = false;
    }
}
