/*
 * Fetches the list for the home's userId in the background and uses the result to show or hide the
 * home's active red dot. TrafficHome.setup hides the dot and then starts this loader.
 */
package com.fenneza.traffic.surface.loading;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.dao.payload.ChannelList;
import com.fenneza.fm.dao.payload.ChannelQuery;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.lib.task.AsyncRequest;
import com.fenneza.traffic.surface.R;

final class ActiveStatusLoader extends AsyncRequest {
	final TrafficHome home;

	ActiveStatusLoader(TrafficHome trafficHome) {
		this.home = trafficHome;
	}

	@Override
	public final Object doInBackground(int taskId, Handler handler, Object param) throws ServerErrorException {
		// The returned list is passed on to onSuccess as obj.
		return RemoteApi.feedbackList(new ChannelQuery(this.home.userId));
	}

	@Override
	public final void onSuccess(int taskId, Object obj) {
		super.onSuccess(taskId, obj);
		// activeInfo is stored for any non-null result, but the dot changes only for code 2000: it
		// is hidden when the title equals userId and shown otherwise.
		if (obj != null) {
			this.home.activeInfo = (ChannelList) obj;
			if (this.home.activeInfo.code == 2000) {
				if (this.home.userId.equals(this.home.activeInfo.title)) {
					if (this.home.activity != null) {
						ImageView imageRedDot = (ImageView) this.home.activity.findViewById(R.id.active_reddot1);
						if (imageRedDot != null) {
							imageRedDot.setVisibility(View.GONE);
						}
					}
				} else if (this.home.activity != null) {
					ImageView imageRedDot = (ImageView) this.home.activity.findViewById(R.id.active_reddot1);
					if (imageRedDot != null) {
						imageRedDot.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	/**
	 * Errors are ignored, so the red dot stays as it was.
	 */
	@Override
	public final void onError(int taskId, int errorCode, Exception exception) {
	}
}
