/*
 * Makes a span of text act as a link that opens FlowUnsubscribeInfoActivity with the int extra
 * "type" set to 1.
 */
package com.fenneza.traffic.surface;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Underlined link that opens the unsubscribe info page.
 */
final class UnsubscribeSpan extends ClickableSpan {

    final FlowPlanDetailActivity activity;

    UnsubscribeSpan(FlowPlanDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(activity, FlowUnsubscribeInfoActivity.class);
        intent.putExtra("type", 1);
        activity.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(true);      // underlined link
        // super is not called, so the paint's default link color is not applied and this fixed
        // color is used instead.
        ds.setColor(Color.parseColor("#4d82a9"));
    }
}
