/*
 * Web view client for WebActivity that loads every requested link in the same view itself and
 * returns true, so the web view itself does not handle the URL.
 */
package com.fenneza.traffic.surface;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps link navigation inside the web view.
 */
final class WebUrlClient extends WebViewClient {
    final WebActivity activity;

    WebUrlClient(WebActivity pActivity) {
        activity = pActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

}
