/*
 * Fetches the feedback list in the background, sending the version saved in AppPreferences. On
 * success it stores the returned title as the new saved version and hands a non-empty channel list
 * to the activity for rendering. onStart and onError only call the base class.
 */
package com.fenneza.traffic.surface;

import android.os.Handler;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.dao.payload.ChannelList;
import com.fenneza.fm.dao.payload.ChannelQuery;
import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.lib.task.AsyncRequest;

final class FeedbackLoadTask extends AsyncRequest
{

	final FeedbackActivity activity;

	FeedbackLoadTask(FeedbackActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public Object doInBackground(int action, Handler handler,
			Object attach) throws ServerErrorException
	{
		String versionId = AppPreferences.getFeedbackList();
		ChannelQuery query = new ChannelQuery(versionId);
		return RemoteApi.feedbackList(query);
	}

	@Override
	public void onStart(int action)
	{
		super.onStart(action);
	}

	@Override
	public void onError(int action, int something, Exception e)
	{
		super.onError(action, something, e);
	}

	@Override
	public void onSuccess(int action, Object result)
	{
		super.onSuccess(action, result);

		ChannelList channelList = (ChannelList) result;
		if (channelList != null)
		{
			AppPreferences.saveFeedbackList(channelList.title);
			// A null or empty channel list leaves the activity's current items and view unchanged,
			// although the version above has already been saved.
			if (channelList.channels != null && channelList.channels.size() > 0)
			{
				activity.feedbackItems = channelList.channels;
				activity.renderFeedback();
			}
		}
	}

}
