/*
 * Watches one bank session after DownloadStarter has run. It polls the three runners until all are
 * done, reporting and saving the shared byte count about once a second. It then saves the final
 * count and reports the session as finished, or as an error if any runner failed, before lowering
 * the downloading flag.
 */
package com.fenneza.traffic.surface.active.bank;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.lib.statistics.database.TrafficStore;
import com.fenneza.lib.statistics.traffic.TrafficStatsHelper;

final class DownloadMonitor implements Runnable{
    @Override
    public final void run() {
        // Creates the id that submitTraffic sends with the amount, before any outcome can start a
        // submit.
        AppPreferences.createBankInId();
        // DownloadStarter ran first on this thread; without a usable url it started no runners, so
        // the session ends as failed instead of waiting for runners that never come.
        if (BankTrafficManager.currentUrl == null || BankTrafficManager.fileLength == 0) {
            BankProgressNotifier.notifyError(0);
            BankTrafficManager.stopDownloading();
            return;
        }
        int ticks = 0;
        while (!BankTrafficManager.allFinished()) {
            try {
                Thread.sleep(100);
                // Ten 100 ms sleeps give about one second between progress reports.
                if (++ticks == 10) {
                    ticks = 0;
                    BankProgressNotifier.notifyProgress(BankTrafficManager.downloadedBytes.get());
                    AppPreferences.saveBankInQuantityR(
                            BankTrafficManager.downloadedBytes.get());
                    TrafficStore.saveBankRecord(BankTrafficManager.downloadedBytes.get(), TrafficStatsHelper.getTodayMillis(), BankTrafficManager.sessionId);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // The final amount is saved before notifying, because notifyFinish and notifyError start
        // the submit that reads it.
        AppPreferences.saveBankInQuantityR(BankTrafficManager.downloadedBytes.get());
        TrafficStore.saveBankRecord(BankTrafficManager.downloadedBytes.get(), TrafficStatsHelper.getTodayMillis(), BankTrafficManager.sessionId);
        if(BankTrafficManager.anyFailed()){
            BankProgressNotifier.notifyError(BankTrafficManager.downloadedBytes.get());
            BankTrafficManager.stopDownloading();
        }else{
            BankProgressNotifier.notifyFinish(BankTrafficManager.downloadedBytes.get());
            BankTrafficManager.stopDownloading();
        }

    }
}
