/*
 * Main-looper handler for NetworkIntroPage's delayed message. Any message, whatever its code, ends
 * the intro through the activity's onIntroFinished.
 */
package com.fenneza.traffic.surface.loading;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class IntroHandler extends Handler {

    final NetworkIntroPage owner;

    IntroHandler(NetworkIntroPage owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        owner.activity.onIntroFinished();
    }
}
