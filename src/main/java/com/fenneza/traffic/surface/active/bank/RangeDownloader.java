/*
 * Downloads up to a byte budget from one URL on a pool thread. It repeats ranged GET requests
 * whose end is capped at the file length, adding every chunk read to
 * BankTrafficManager.downloadedBytes. Reading stops when the session flag drops, the runner stops
 * continuing, the network type is not 1 or the stream ends. run marks the runner failed on a
 * request error and clears its running flag at the end. allFinished and anyFailed read both flags
 * from the monitor thread.
 */
package com.fenneza.traffic.surface.active.bank;

import android.util.Log;

import com.fenneza.fm.error.ServerErrorException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;

public final class RangeDownloader implements Runnable {

    /**
     * The remaining byte budget; each full pass subtracts what it read.
     */
    private long length;
    /**
     * Set from the constructor's third argument, which DownloadStarter passes as the file length.
     */
    private long start;
    private long rangeEnd;
    private String url;
    private InputStream input;
    HttpURLConnection connection = null;
    private final AtomicBoolean running = new AtomicBoolean(true);
    final private AtomicBoolean failed = new AtomicBoolean(false);
    private static DefaultHttpRequestRetryHandler retryHandler = new DefaultHttpRequestRetryHandler(0, false);

    public RangeDownloader(long range, String url, long start) {
        this.length = range;
        this.url = url;
        this.start = start;
    }

    private void download(int tec) throws ServerErrorException {
        while (true) {
            // rangeEnd is the smaller of the budget and the file length.
            if (start >= length) {
                rangeEnd = length;
            } else {
                rangeEnd = start;
            }
            DefaultHttpClient client = new DefaultHttpClient ();
            HttpGet get = new HttpGet(url);
            // tec is the first byte offset; run passes 1.
            get.addHeader("Range", "bytes=" + tec + "-" + rangeEnd);
            int size = 0;
            boolean finished = false;
            try {
                HttpResponse response = client.execute(get);
                int status = response.getStatusLine().getStatusCode();
                if (status == HttpStatus.SC_OK || status == HttpStatus.SC_PARTIAL_CONTENT) {

                    input = response.getEntity().getContent();
                    byte[] buffer = new byte[100 * 1024];
                    int len;
                    // Every loop test re-reads the shared session flag, so stopDownloading ends
                    // the reads of all three runners.
                    while ((BankTrafficManager.downloading.get() && shouldContinue() && (len =
                            input.read(buffer)) != -1)) {
                        // Any network type other than 1 marks the runner failed and ends this read
                        // without throwing.
                        if (com.fenneza.lib.net.NetworkState.networkType != 1){
                            failed.set(true);
                            break;
                        }
                        size += len;
                        BankTrafficManager.downloadedBytes.getAndAdd(len);
                    }
                }
                finished = true;
            } catch (Exception e) {
                e.printStackTrace();
                // Wrapped so that run can mark the runner failed.
                throw new ServerErrorException(2025);
            } finally {
                Log.d("other", "关闭了" + size + "," + rangeEnd);
                get.abort();
                if (input != null) {
                    try {
                        Log.d("other", "关闭");
                        input.close();
                        input = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                client.getConnectionManager().shutdown();
                // after a failure the rest of the range is still fetched before the error propagates
                if (!finished && size == rangeEnd - 1) {
                    length = length - size;
                    if (length <= 0) {
                        Log.d("other", "size");
                        return;
                    }
                    Log.d("other", "下载完毕" + size);
                    download(tec);
                }
            }
            // Only a pass that read exactly rangeEnd - 1 bytes repeats; any other count ends the
            // download. Example: a budget of 2500 and a file length of 1000 give rangeEnd 1000,
            // and reading 999 bytes leaves a budget of 1501 and another request.
            if (size != rangeEnd - 1) {
                return;
            }
            length = length - size;
            if (length <= 0) {
                Log.d("other", "size");
                break;
            }
            Log.d("other", "下载完毕" + size);
        }
    }

    final boolean shouldContinue() {
        // allFinished calls this from the monitor thread; it is true while the running flag is
        // set.
        return running.get() || Thread.currentThread().getState() == Thread.State.TERMINATED;
    }

    final boolean hasFailed(){
        return failed.get();
    }


    @Override
    public final void run() {
        Log.e("other", "jinru1");
        running.set(true);
        try {
            download(1);
        } catch (ServerErrorException e) {
            // Only request errors reach here; the network check sets failed directly.
            failed.set(true);
        } finally {
            Log.e("other", "jinru");
            // Cleared on every exit, so allFinished can finish even after an error.
            running.set(false);
        }

    }
}
