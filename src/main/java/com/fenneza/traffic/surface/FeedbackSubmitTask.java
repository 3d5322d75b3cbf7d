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

	// Read on the main thread when the task is created: the screen clears the box right after sending.
	private final String text;

	FeedbackSubmitTask(FeedbackActivity activity)
	{
		this.activity = activity;
		this.text = activity.feedbackEdit.getText().toString();
	}

	@Override
	public Object doInBackground(int action, Handler handler,
			Object attach) throws ServerErrorException
	{
		ChannelQuery params = new ChannelQuery(text);
		return RemoteApi.saveFeedback(params);
	}

}
