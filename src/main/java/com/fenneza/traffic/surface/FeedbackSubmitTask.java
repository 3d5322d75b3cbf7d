package com.fenneza.traffic.surface;

import android.os.Handler;

import com.fenneza.fm.dao.payload.ChannelQuery;
import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.lib.task.AsyncRequest;

/**
 * Sends the feedback text. Its result is left to the base class.
 */
final class FeedbackSubmitTask extends AsyncRequest
{

	final FeedbackActivity activity;

	FeedbackSubmitTask(FeedbackActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public Object doInBackground(int action, Handler handler,
			Object attach) throws ServerErrorException
	{
		// The text is read from feedbackEdit when doRequest runs, not when the task is created.
		ChannelQuery params = new ChannelQuery(activity
				.feedbackEdit.getText().toString());
		return RemoteApi.saveFeedback(params);
	}

}
