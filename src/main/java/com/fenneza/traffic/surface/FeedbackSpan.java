/*
 * Makes a run of text clickable. A tap starts a FeedbackTask for the activity's unsubscribe plan,
 * and the span draws itself as an underlined link in a fixed color.
 */
package com.fenneza.traffic.surface;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.fenneza.traffic.surface.common.ToastUtil;

/** 反馈文字消息点击监听器 */
final class FeedbackSpan extends ClickableSpan {
	FeedbackSpan(FlowUnsubscribeDetaillActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View widget) {
		FeedbackTask validateTask = new FeedbackTask(this);
		validateTask.execute(0);
		// The toast appears as soon as the task is started, before the request finishes, so it is
		// shown whatever the outcome.
		ToastUtil.showResToast(R.string.feedback_result);
	}
	
	@Override
	public void updateDrawState( TextPaint ds ) {
	    ds.setUnderlineText( true );
	    ds.setColor( Color.parseColor( "#4d82a9" ) );
	}

	final FlowUnsubscribeDetaillActivity activity;
}
