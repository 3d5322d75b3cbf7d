/*
 * Drives the feedback chat view: each message appends a request or response bubble to
 * feedbackContent, and some cases schedule follow-ups on the activity's messageHandler. Case 5
 * scrolls to the bottom. Case 4 adds the user's text and then schedules one canned reply, so a
 * single submission yields a request bubble, a reply and scrolls.
 */
package com.fenneza.traffic.surface;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenneza.lib.net.NetworkState;

final class FeedbackHandler extends Handler
{

	final FeedbackActivity activity;

	FeedbackHandler(FeedbackActivity activity, Looper looper)
	{
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 4:
			TextView requestText = (TextView) activity.inflater
					.inflate(R.layout.layout_feedback_request, null);
			String str = (String) msg.obj;
			requestText.setText(str);
			activity.feedbackContent.addView(requestText, activity.requestParams);
			// With networkType 0 the text box keeps its text and reply 3 follows after 500 ms. Any
			// other type clears the box and reply 2 follows after 450 ms.
			if (NetworkState.networkType == 0)
			{
				activity.messageHandler.sendEmptyMessageDelayed(3, 500);
			}
			else
			{
				activity.feedbackEdit.setText("");
				activity.messageHandler.sendEmptyMessageDelayed(2, 450);
			}
			// This 100 ms scroll runs before either reply is added, so it is the reply case's own
			// scroll, 400 ms later, that brings the reply into view.
			activity.messageHandler.sendEmptyMessageDelayed(5, 100);
			break;
		case 3:
			TextView responseText = (TextView) activity.inflater
					.inflate(R.layout.layout_feedback_response, null);
			responseText.setText(R.string.feed_text_3);
			activity.feedbackContent.addView(responseText, activity.responseParams);
			activity.messageHandler.sendEmptyMessageDelayed(5, 400);
			break;
		case 2:
			TextView responseText2 = (TextView) activity.inflater
					.inflate(R.layout.layout_feedback_response, null);
			responseText2.setText(R.string.feed_text_4);
			activity.feedbackContent.addView(responseText2, activity.responseParams);
			activity.messageHandler.sendEmptyMessageDelayed(5, 400);
			break;
		case 1:
			TextView responseText3 = (TextView) activity.inflater
					.inflate(R.layout.layout_feedback_response, null);
			responseText3.setText(R.string.feed_text_2);
			activity.feedbackContent.addView(responseText3, activity.responseParams);
			break;
		case 0:
			TextView responseText4 = (TextView) activity.inflater
					.inflate(R.layout.layout_feedback_response, null);
			// A feedbackLimit of 0 selects the feed_text_null text; any other value is formatted
			// into feed_text_1.
			if (activity.feedbackLimit == 0)
			{
				responseText4.setText(activity.getResources()
						.getString(R.string.feed_text_null));
			}
			else
			{
				responseText4.setText(String.format(activity.getResources()
						.getString(R.string.feed_text_1), activity.feedbackLimit));
			}

			activity.feedbackContent.addView(responseText4, activity.responseParams);
			break;
		case 5:
			activity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
			break;
		}
	}

}
