/*
 * Static state shared by one bank download session. start registers the notification, raises the
 * downloading flag, takes a new session id and resets the byte counter. It then queues
 * DownloadStarter and after it DownloadMonitor on a single-thread executor, so the monitor runs
 * only after the starter returns. The starter puts three RangeDownloaders on the three-thread
 * pool. They add to downloadedBytes and stop reading once stopDownloading clears the flag.
 */
package com.fenneza.traffic.surface.active.bank;

import com.fenneza.fm.common.AppPreferences;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class BankTrafficManager {

    public static boolean started;
    public static boolean ready;
    static ExecutorService downloadPool = Executors.newFixedThreadPool(3);
    static ExecutorService controlExecutor = Executors.newSingleThreadExecutor();
    static RangeDownloader downloader1;
    static RangeDownloader downloader3;
    static RangeDownloader downloader2;
    public static AtomicInteger downloadedBytes = new AtomicInteger(0);
    public static AtomicBoolean downloading = new AtomicBoolean(false);
    static String currentUrl;
    static String[] urls;
    static long fileLength = 0;
    static int sessionId = 0;

    public static void start(int range) {
        BankProgressNotifier.register(BankInNotification.registryKey, new BankInNotification());
        downloading.set(true);
        sessionId = AppPreferences.nextBankIndex();
        downloadedBytes.set(0);
        controlExecutor.execute(new DownloadStarter(range));
        controlExecutor.execute(new DownloadMonitor());

    }

    public static boolean allFinished() {
        // Waits in 50 ms steps until DownloadStarter has set all three runners, then reports
        // whether none of them still continues.
        while (downloader1 == null || downloader2 == null || downloader3 == null) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return !downloader1.shouldContinue() && !downloader2.shouldContinue() && !downloader3.shouldContinue();
    }

    public static boolean anyFailed(){
        // Used after allFinished has returned, when all three runners exist.
        return downloader1.hasFailed()||downloader2.hasFailed()||downloader3.hasFailed();
    }

    public static void stopDownloading(){
        // Only lowers the flag; each runner stops at its next read-loop check.
        if(downloadPool!=null){
            downloading.set(false);
        }
    }

}
