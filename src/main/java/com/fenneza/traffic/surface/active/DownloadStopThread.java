/*
 * On its own thread, aborts the owner's current download task and then hands the owner to
 * ActiveTrafficManager.releaseTask.
 */
package com.fenneza.traffic.surface.active;

final class DownloadStopThread extends Thread {
    final ActiveTrafficManager owner;

    DownloadStopThread(ActiveTrafficManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.downloadTask.abort();
        ActiveTrafficManager.releaseTask(owner);
    }
}
