/*
 * Screen that shows a web page in a WebView under a header. The page address and title come from
 * the launching Intent's "url" and "headerName" extras. Page progress and navigation are handled
 * by WebProgressClient and WebUrlClient.
 */
package com.fenneza.traffic.surface;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.fenneza.traffic.surface.common.BaseHeaderActivity;

public class WebActivity extends BaseHeaderActivity {

	WebView webView;

	String headerName;

	/**
	 * Address loaded when the content view is built; it has to be set before createContentView
	 * runs.
	 */
	String url;

	@Override
	public View createContentView() {
		View rootView = inflater.inflate(R.layout.layout_web_browser, null);

		webView = (WebView) rootView.findViewById(R.id.webview_browser);
		ProgressBar progressBar = (ProgressBar) rootView
				.findViewById(R.id.webview_progressbar);

		// The progress client receives the layout's progress bar, and the URL client receives the
		// activity.
		webView.setWebChromeClient(new WebProgressClient(this, progressBar));
		webView.setWebViewClient(new WebUrlClient(this));

		// Loading starts as soon as the view is built, before it is attached to the window.
		webView.loadUrl(url);
		return rootView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both values come from the launching Intent; a missing extra leaves the field null.
		headerName = getIntent().getStringExtra("headerName");
		url = getIntent().getStringExtra("url");

		setupHeader(false);
		setTitle(headerName);
	}

}
