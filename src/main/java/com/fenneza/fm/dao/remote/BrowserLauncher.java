package com.fenneza.fm.dao.remote;

import android.content.Intent;
import android.net.Uri;

import com.fenneza.FmApplication;
import com.fenneza.fm.model.DeliveryRequest;

/**
 * 用浏览器打开投递请求的地址
 */
public final class BrowserLauncher {

	private final DeliveryRequest request;

	public BrowserLauncher(DeliveryRequest request) {
		this.request = request;
	}

	public void openUrl() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.address));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		FmApplication.application.startActivity(intent);
		if (request.listener != null) {
			request.listener.onSuccess();
		}
	}
}
