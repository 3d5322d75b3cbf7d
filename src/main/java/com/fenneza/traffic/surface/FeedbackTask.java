/*
 * Runs in the background for FeedbackSpan. It logs an unsubscribe-feedback event with the plan's
 * id and type, then sends one feedback entry to the server and returns the server's reply as the
 * task result.
 */
package com.fenneza.traffic.surface;

import android.os.Handler;

import com.fenneza.fm.dao.buried.BuriedReporter;
import com.fenneza.fm.dao.payload.ChannelQuery;
import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.lib.task.AsyncRequest;

/** 意见反馈异步任务 */
final class FeedbackTask extends AsyncRequest {
	final FeedbackSpan span;

	FeedbackTask(FeedbackSpan span) {
		super();
		this.span = span;
	}

	@Override
	public Object doInBackground(int taskCode, Handler handler, Object param)
			throws ServerErrorException {
		BuriedReporter.reportUnsubFeedback(
				span.activity.unsubscribePlan.planId, span.activity.unsubscribePlan.type);

		// The feedback text is the feedback_item_7 string resource with the plan id appended
		// directly and no separator; the activity's unsubscribePlan must be set before the span is
		// tapped.
		return RemoteApi
				.saveFeedback(new ChannelQuery(
						new StringBuilder(
								span.activity.getResources().getString(
										R.string.feedback_item_7)).append(
								span.activity.unsubscribePlan.planId).toString()));
	}
}
