/*
 * Fetches an ApiResult for the owning ShopPage's pageKey through ApiClient, stores it on the page,
 * and, when its code is 2000, hides or shows the active_reddot1 image found in the page's host
 * view.
 */
package com.fenneza.traffic.surface.reddot;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.fenneza.fm.dao.api.ApiClient;
import com.fenneza.fm.dao.api.model.ApiRequest;
import com.fenneza.fm.dao.api.model.ApiResult;
import com.fenneza.fm.exception.ApiException;
import com.fenneza.lib.task.TaskCallback;
import com.fenneza.traffic.surface.R;

final class RedDotCallback extends TaskCallback {
	final ShopPage owner;

	RedDotCallback(ShopPage page) {
		owner = page;
	}

	@Override
	public final Object doInBackground(int taskId, Handler handle, Object params)
			throws ApiException {
		return ApiClient.fetch(new ApiRequest(owner.pageKey));
	}

	@Override
	public final void onFailure(int taskId, int errorCode, Exception e) {
	}

	@Override
	public final void onResult(int taskId, Object result) {
		super.onResult(taskId, result);
		if (result != null) {
			// The result is stored before the code check, so any code other than 2000 still
			// replaces owner.result but leaves the dot unchanged.
			owner.result = (ApiResult) result;
			if (owner.result.code == 2000) {
				// The red dot is shown only while the returned key differs from the page key
				if (owner.pageKey.equals(owner.result.key)) {
					// Without a host view the result is kept but no view is updated.
					if (owner.host != null) {
						ImageView iv = (ImageView) owner.host.findViewById(R.id.active_reddot1);
						if (iv != null) {
							iv.setVisibility(View.GONE);
						}
					}
				} else {
					if (owner.host != null) {
						ImageView iv = (ImageView) owner.host.findViewById(R.id.active_reddot1);
						if (iv != null) {
							iv.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
	}
}
