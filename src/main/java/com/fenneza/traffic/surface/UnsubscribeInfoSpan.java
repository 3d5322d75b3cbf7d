/*
 * Makes the unsubscribe explanation text a link. It is drawn underlined in a fixed color, and a
 * tap opens FlowUnsubscribeInfoActivity with the type extra set to 0.
 */
package com.fenneza.traffic.surface;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/** 退订说明文字点击监听器 */
final class UnsubscribeInfoSpan extends ClickableSpan {
	final FlowUnsubscribeActivity activity;
	
	UnsubscribeInfoSpan(FlowUnsubscribeActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(activity, FlowUnsubscribeInfoActivity.class);
		intent.putExtra("type", 0);
		activity.startActivity(intent);
	}
	
	@Override
	public void updateDrawState( TextPaint ds ) {
	    ds.setUnderlineText( true );
	    ds.setColor( Color.parseColor( "#4d82a9" ) );
	}
}
