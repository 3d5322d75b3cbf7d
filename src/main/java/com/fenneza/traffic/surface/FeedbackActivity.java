/*
 * Shows a chat-style feedback screen: loaded entries are rendered as pairs of bubbles, and new
 * text is sent from an input box. onCreate builds two sets of layout params, one left-aligned and
 * one right-aligned, then starts FeedbackLoadTask and posts message 0 to messageHandler.
 * renderFeedback appends the loaded items, and tapping the send button posts the typed text as
 * message 4 and starts FeedbackSubmitTask.
 */
package com.fenneza.traffic.surface;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.dao.payload.ChannelItem;
import com.fenneza.traffic.surface.common.BaseHeaderActivity;
import com.fenneza.traffic.surface.common.DimensionUtil;

import java.util.List;

/**
 * 吐槽专供
 */
public class FeedbackActivity extends BaseHeaderActivity {

	ViewGroup feedbackContent;
	EditText feedbackEdit;
	ScrollView scrollView;
	LinearLayout.LayoutParams responseParams;
	LinearLayout.LayoutParams requestParams;
	List<ChannelItem> feedbackItems;
	int feedbackLimit = AppPreferences.getUserId();

	/**
	 * Bound to the main looper, so its messages run on the UI thread whichever thread sends them.
	 */
	Handler messageHandler = new FeedbackHandler(this, Looper.getMainLooper());

	@Override
	public final View createContentView() {
		return inflater.inflate(R.layout.layout_feedback, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupHeader(false);
		setTitle("吐槽专供");

		findViewById(R.id.layout_feedback_btn).setOnClickListener(this);
		feedbackContent = (ViewGroup) findViewById(R.id.layout_feedback_content);
		feedbackEdit = (EditText) findViewById(R.id.layout_feedback_edit);
		scrollView = (ScrollView) findViewById(R.id.layout_feedback_scroll);
		// Left-aligned params with margins of 8, 10, 21 and 11 dp (left, top, right, bottom);
		// requestParams mirrors the two horizontal margins.
		responseParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		responseParams.gravity = Gravity.LEFT;
		responseParams.setMargins(DimensionUtil.dip.toPx(8),
				DimensionUtil.dip.toPx(10), DimensionUtil.dip.toPx(21),
				DimensionUtil.dip.toPx(11));
		requestParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		requestParams.gravity = Gravity.RIGHT;
		requestParams.setMargins(DimensionUtil.dip.toPx(21),
				DimensionUtil.dip.toPx(10), DimensionUtil.dip.toPx(8),
				DimensionUtil.dip.toPx(11));

		new FeedbackLoadTask(this).execute();
		messageHandler.sendEmptyMessageDelayed(0, 0);
	}

	/**
	 * feedbackItems must be set before this runs. Each item adds two views in order: channelName
	 * right-aligned with the request layout, then channelId left-aligned with the response layout.
	 * Message 5 is posted 100 ms after the loop.
	 */
	protected final void renderFeedback() {
		String next = "";
		for (ChannelItem feedback : feedbackItems) {
			next = feedback.channelName;
			TextView myResponseView = (TextView) inflater.inflate(
					R.layout.layout_feedback_request, null);
			myResponseView.setText(next);
			feedbackContent.addView(myResponseView, requestParams);

			next = feedback.channelId;
			TextView myRequestView = (TextView) inflater.inflate(
					R.layout.layout_feedback_response, null);
			myRequestView.setText(next);
			feedbackContent.addView(myRequestView, responseParams);
		}
		messageHandler.sendEmptyMessageDelayed(
				5, 100);
	}

	@Override
	public void onClickEvent(View v) {
		super.onClickEvent(v);
		// Empty input sends nothing; otherwise the text goes to the handler as message 4 and a
		// submit task starts with the argument 0.
		if (!TextUtils.isEmpty(feedbackEdit.getText().toString())) {
			Message sendMSG = new Message();
			sendMSG.what = 4;
			sendMSG.obj = feedbackEdit.getText().toString();
			messageHandler.sendMessage(sendMSG);
			new FeedbackSubmitTask(this).execute(0);
		}
	}

}
