/*
 * Action callback held for SurfaceApplication that passes user notifications to
 * NotificationHelper, dropping paused ones and those with an empty title.
 */
package com.fenneza.traffic.surface;

import android.text.TextUtils;

import com.fenneza.fm.listener.ActionCallback;
import com.fenneza.traffic.surface.common.NotificationHelper;

/**
 * Forwards action messages to the notification bar unless paused.
 */
final class LaunchCallback implements ActionCallback {

    final SurfaceApplication application;

    LaunchCallback(SurfaceApplication pApplication) {
        application = pApplication;
    }

    @Override
    public void notifyUser(String title, boolean ongoing, Class<?> targetClass, boolean isPause) {
        // Paused calls are dropped before the title is checked. A null or empty title is dropped
        // too, since TextUtils.isEmpty covers both.
        if (isPause) {
            return;
        }
        if (TextUtils.isEmpty(title)) {
            return;
        }
        NotificationHelper.notifyUser(title, ongoing, targetClass);
    }
}
