/*
 * Chrome client for WebActivity that tracks page load progress in the ProgressBar it was given.
 */
package com.fenneza.traffic.surface;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Mirrors the page loading progress in a progress bar, hidden once loading is done.
 */
final class WebProgressClient extends WebChromeClient {

    private final ProgressBar progressBar;
    final WebActivity activity;

    WebProgressClient(WebActivity pActivity, ProgressBar pBar) {
        progressBar = pBar;
        activity = pActivity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 the bar is hidden. Any lower value shows the bar again if needed and sets its
        // progress, so a new page load after 100 brings the bar back. The base call runs for every
        // value.
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);

        } else {
            if (progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }
}
