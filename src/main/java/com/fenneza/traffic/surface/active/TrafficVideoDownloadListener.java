/*
 * Turns download events into traffic bookkeeping for its ActiveTrafficManager owner. The static
 * ActiveTrafficManager.type picks the branch. Type 1 saves exchange records and the day quantity
 * and reports to ExchangeManager; type 2 saves bank records and the bank quantity and reports to
 * BankProgressNotifier. Progress accumulates into owner.downloaded and is clamped at owner.total.
 * Reaching the total stops the running task and calls onFinished, which is guarded by
 * owner.reported. The remaining events only post message codes to owner.handler.
 */
package com.fenneza.traffic.surface.active;

import android.util.Log;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.lib.statistics.database.TrafficStore;
import com.fenneza.lib.statistics.traffic.TrafficStatsHelper;
import com.fenneza.traffic.surface.active.bank.BankProgressNotifier;
import com.fenneza.traffic.surface.active.exchange.ExchangeManager;

final class TrafficVideoDownloadListener implements DownloadListener {

    final ActiveTrafficManager owner;

    TrafficVideoDownloadListener(ActiveTrafficManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onStart() {
        // Saves the amount downloaded so far and closes out the pass (finishAll for exchange,
        // notifyError for bank), then aborts any running task and finishes the owner's task.
        if (ActiveTrafficManager.type == 1) {
            TrafficStore.saveExchangeRecord(owner.downloaded, TrafficStatsHelper.getTodayMillis(),
                    owner.recordId);
            AppPreferences.saveDayQuantityR(owner.downloaded);
            // Integer division by 1024, so 5,000 becomes 4.
            ExchangeManager.finishAll((int) (owner.downloaded / 1024));
        } else if (ActiveTrafficManager.type == 2) {
            AppPreferences.saveBankInQuantityR(owner.downloaded);
            TrafficStore.saveBankRecord(owner.downloaded, TrafficStatsHelper.getTodayMillis(),
                    owner.recordId);
            BankProgressNotifier.notifyError((int) owner.downloaded);
        }
        // The running check avoids aborting and releasing a task that has already stopped.
        if (owner.downloadTask != null && owner.downloadTask.isRunning()) {
            owner.downloadTask.abort();
            ActiveTrafficManager.releaseTask(owner);
        }
        ActiveTrafficManager.finishTask(owner);
    }

    @Override
    public final void onProgress(long len) {
        // len is an increment, not a running total.
        owner.downloaded += len;
        try {
            // Example: total 1000, downloaded 950 and len 100 give 1050, which is clamped to 1000
            // before finishing.
            if (owner.downloaded >= owner.total) {
                owner.downloaded = owner.total;
                // Only one of the two is stopped: the download task if it is running, otherwise
                // the progress ticker.
                if (owner.downloadTask != null && owner.downloadTask.isRunning()) {
                    owner.downloadTask.abort();
                } else if (owner.progressTask != null && owner.progressTask.isRunning()) {
                    owner.progressTask.stop();
                }
                onFinished();
            } else if (ActiveTrafficManager.type == 1) {
                TrafficStore.saveExchangeRecord(owner.downloaded, TrafficStatsHelper.getTodayMillis(),
                        owner.recordId);
                AppPreferences.saveDayQuantityR(owner.downloaded);
                ExchangeManager.reportProgress((int) (owner.downloaded / 1024));
            } else if (ActiveTrafficManager.type == 2) {
                AppPreferences.saveBankInQuantityR(owner.downloaded);
                TrafficStore.saveBankRecord(owner.downloaded, TrafficStatsHelper.getTodayMillis(),
                        owner.recordId);
                BankProgressNotifier.notifyProgress((int) owner.downloaded);
            }
        } catch (Exception e) {
            // Exceptions from the stores or notifiers are logged here, so they do not reach the
            // caller that reports progress.
            Log.d("TrafficVideoDownloadManager", "onDownloadProcess >>>>> Exception e = " + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public final void onFileReady(String path, long size) {
        // owner.index selects this file's payload entry; an empty path or an out-of-range index
        // adds no record.
        if (path != null && !"".equals(path) && owner.tasks != null && owner.index < owner.tasks.size()) {
            com.fenneza.fm.dao.remote.payload.DownloadItem item = owner.tasks.get(owner.index);
            // The local path goes into the url slot and the payload's md5 into the path slot.
            DownloadItem record = new DownloadItem(path, size, item.name, item.md5, item.size);
            owner.records.add(record);
            owner.handler.sendEmptyMessage(4);
        }
    }

    @Override
    public final void onFinished() {
        // Reaching total calls this from onProgress, and the download's finally block or the
        // ticker calls it again; a run already reported has nothing left to save or check.
        if (owner.reported) {
            return;
        }
        // Progress is saved before the branch, so a cancelled run still records what it used.
        if (ActiveTrafficManager.type == 1) {
            TrafficStore.saveExchangeRecord(owner.downloaded, TrafficStatsHelper.getTodayMillis(),
                    owner.recordId);
            AppPreferences.saveDayQuantityR(owner.downloaded);
            // A cancelled exchange run is cancelled with its KB count and ends the owner's task;
            // otherwise checkProgress decides what follows.
            if (owner.cancelled) {
                ExchangeManager.cancelAll((int) (owner.downloaded / 1024));
                ActiveTrafficManager.finishTask(owner);
            } else {
                owner.checkProgress();
            }
        } else if (ActiveTrafficManager.type == 2) {
            AppPreferences.saveBankInQuantityR(owner.downloaded);
            TrafficStore.saveBankRecord(owner.downloaded, TrafficStatsHelper.getTodayMillis(),
                    owner.recordId);
            // The bank branch reports a cancelled run as finished and does not call finishTask
            // here.
            if (owner.cancelled) {
                BankProgressNotifier.notifyFinish((int) owner.downloaded);
            } else {
                owner.checkProgress();
            }
        }
    }

    @Override
    public final void onPaused() {
        // The paused, resumed and connecting events only post message codes, so the handler's
        // thread reacts to them.
        owner.handler.sendEmptyMessage(3);
    }

    @Override
    public final void onResumed() {
        owner.handler.sendEmptyMessage(5);
    }

    @Override
    public final void onConnecting() {
        owner.handler.sendEmptyMessage(6);
    }
}
