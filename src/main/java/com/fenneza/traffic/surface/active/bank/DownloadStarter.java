/*
 * Prepares a bank session on the control executor. It reads the stored URL list and probes each
 * URL with a HEAD request until one answers 200 with a positive Content-Length. That URL and
 * length are left in BankTrafficManager. The requested byte total is then split across three
 * RangeDownloaders that run on the download pool. When no URL qualifies, it returns without
 * starting runners, and DownloadMonitor reports an error on seeing the null URL or zero length.
 */
package com.fenneza.traffic.surface.active.bank;

import android.util.Log;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.error.ServerErrorException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class DownloadStarter implements Runnable {
    private final int totalRange;

    DownloadStarter(int range) {
        this.totalRange = range;
    }

    @Override
    public final void run() {


        // The list is a JSON array of objects, and the url field of each is taken.
        String s = AppPreferences.getBankUrls();

        if (s != null) {
            try {
                JSONArray array = new JSONArray(s);
                BankTrafficManager.urls = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    String url = object.optString("url");
                    BankTrafficManager.urls[i] = url;
                }

            } catch (JSONException e) {
                // Malformed JSON leaves an empty list, so the probe loop below does nothing and
                // the session fails.
                BankTrafficManager.urls = new String[0];
                BankTrafficManager.currentUrl = null;
            }
        } else {
            // With nothing stored, a single built-in URL is probed.
            BankTrafficManager.urls = new String[1];
            BankTrafficManager.urls[0] = "http://downloads.example/www/TMP/sample.exe";
        }

        try {
            for (int i = 0; i < BankTrafficManager.urls.length; i++) {

                // Set before probing, so the loop ends holding the URL that broke out with a
                // length.
                BankTrafficManager.currentUrl = BankTrafficManager.urls[i];
                HttpClient client = new DefaultHttpClient();
                HttpHead head = new HttpHead(BankTrafficManager.urls[i]);
                try {
                    HttpResponse response = client.execute(head);
                    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                        // Reset so that a 200 response without the header counts as zero length.
                        BankTrafficManager.fileLength = 0;
                        Header[] headers = response.getHeaders("Content-Length");
                        if (headers.length > 0) {
                            BankTrafficManager.fileLength = Long.valueOf(headers[0].getValue());
                        }
                        // A zero length moves on to the next URL but leaves currentUrl set; the
                        // length check after the loop still rejects it.
                        if (BankTrafficManager.fileLength > 0) {
                            break;
                        } else {
                            Log.d("other", BankTrafficManager.fileLength + "序号" + i);
                            continue;
                        }
                    } else {
                        // A non-200 or failed probe clears currentUrl, so a failing last probe
                        // leaves no URL.
                        BankTrafficManager.currentUrl = null;
                    }
                } catch (Exception e) {
                    BankTrafficManager.currentUrl = null;
                } finally {
                    // Runs for every probe, so each client's connections are released.
                    head.abort();
                    client.getConnectionManager().shutdown();
                }
            }

            // Thrown only to jump to the silent catch below; DownloadMonitor reports the failure.
            if (BankTrafficManager.currentUrl == null || BankTrafficManager.fileLength == 0) {
                throw new ServerErrorException(2025);
            }

            Log.d("other", "----" + BankTrafficManager.currentUrl + "长度" + BankTrafficManager.fileLength);

            // The first two runners get a third each and the third gets the rest: a total of 10
            // gives 3, 3 and 4.
            int range1 = totalRange / 3;
            int range3 = totalRange - (range1 * 2);

            // Cleared first, so no field still holds a runner from an earlier session while the
            // new ones are built.
            BankTrafficManager.downloader1 = null;
            BankTrafficManager.downloader2 = null;
            BankTrafficManager.downloader3 = null;
            // The third argument is the probed file length, which each runner uses to cap every
            // request.
            BankTrafficManager.downloader1 = new RangeDownloader(range1, BankTrafficManager.currentUrl, BankTrafficManager.fileLength);
            BankTrafficManager.downloader2 = new RangeDownloader(range1, BankTrafficManager.currentUrl, BankTrafficManager.fileLength);
            BankTrafficManager.downloader3 = new RangeDownloader(range3, BankTrafficManager.currentUrl, BankTrafficManager.fileLength);
            BankTrafficManager.downloadPool.execute(BankTrafficManager.downloader1);
            BankTrafficManager.downloadPool.execute(BankTrafficManager.downloader2);
            BankTrafficManager.downloadPool.execute(BankTrafficManager.downloader3);
        } catch (ServerErrorException e) {

        }

    }
}
