/*
 * Asks the server in the background whether a new activity notice exists. On the UI side, it shows
 * the red dot on the owner's screen when the notice name differs from the one seen before. Either
 * way it records the name in the owner's currentActiveVersion.
 */
package com.fenneza.traffic.surface.common;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.dao.payload.BaseRequest;
import com.fenneza.fm.dao.payload.ResourceQuery;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.lib.task.AsyncRequest;
import com.fenneza.traffic.surface.R;

final class NoticeLoader extends AsyncRequest {

	final PagerViewInit owner;
	private final String previousNotice;
	
	NoticeLoader(final PagerViewInit owner, final String previousNotice) {
		this.owner = owner;
		this.previousNotice = previousNotice;
	}
	
	@Override
	public Object doInBackground(final int what, final Handler handler, final Object data)
			throws ServerErrorException {
		final ResourceQuery result = 
				RemoteApi.checkNewActivity(new BaseRequest());
		return result;
	}

	@Override
	public void onSuccess(final int what, final Object object) {
		super.onSuccess(what, object);
		final ResourceQuery result = (ResourceQuery) object;
		if (null != result) {
			// Only code 2000 with a non-empty name is acted on. For example, previousNotice "A"
			// and result "B" shows the dot and stores "B". A result of "A" shows no dot but still
			// stores "A".
			if (result.code == 2000) {
				if (!TextUtils.isEmpty(result.name)) {
					if (!result.name.equals(previousNotice)) {
						// The owner's activity may be null once the screen is gone, so the view
						// lookup is skipped.
						if (null != owner.activity) {
							final View reddot = owner.activity.findViewById(R.id.active_reddot);
							if (null != reddot) {
								reddot.setVisibility(View.VISIBLE);
							}
						}
					}
					owner.currentActiveVersion = result.name;
				}
			}
		}
	}

}
