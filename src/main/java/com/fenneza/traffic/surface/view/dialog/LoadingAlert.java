/*
 * Self-attaching loading overlay: the constructor builds a centred horizontal row holding a 25dp
 * spinner and black default text, then adds itself to the activity through addContentView, filling
 * the content area. Constructing an instance is therefore what puts it on screen, and setMessage
 * replaces the text afterwards.
 */
package com.fenneza.traffic.surface.view.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenneza.traffic.surface.common.DimensionUtil;

public class LoadingAlert extends FrameLayout {
    private TextView messageView;

    public LoadingAlert(Activity activity) {
        super(activity);
        LinearLayout expander = new LinearLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Centre gravity in the FrameLayout params keeps the wrapped row in the middle of this
        // full-size frame.
        params.gravity = Gravity.CENTER;
        expander.setLayoutParams(params);
        expander.setPadding(DimensionUtil.dip.toPx(10.0f), DimensionUtil.dip.toPx(10.0f), DimensionUtil.dip.toPx(10.0f), DimensionUtil.dip.toPx(10.0f));
        expander.setGravity(Gravity.CENTER);
        expander.setBackgroundColor(Color.TRANSPARENT);
        expander.setOrientation(LinearLayout.HORIZONTAL);
        // HORIZONTAL lays the spinner and text side by side, and the 10dp padding surrounds
        // both.
        ProgressBar spinner = new ProgressBar(activity, null, android.R.attr.progressBarStyle);
        spinner.setProgressDrawable(new ColorDrawable(Color.BLACK));
        LinearLayout.LayoutParams spinnerLayout = new LinearLayout.LayoutParams(DimensionUtil.dip.toPx(25.0f), DimensionUtil.dip.toPx(25.0f));
        spinnerLayout.setMargins(0, 0, DimensionUtil.dip.toPx(5.0f), 0);
        // The 5dp right margin separates the spinner from the text.
        spinnerLayout.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        spinner.setLayoutParams(spinnerLayout);
        expander.addView(spinner);
        this.messageView = new TextView(activity);
        this.messageView.setTextColor(Color.BLACK);
        this.messageView.setText("正在加载...");
        expander.addView(this.messageView);
        addView(expander);
        // MATCH_PARENT both ways makes the frame cover the whole content area; LinearLayout params
        // are accepted because addContentView takes any ViewGroup.LayoutParams.
        LinearLayout.LayoutParams parentLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        parentLayout.gravity = Gravity.CENTER;
        // Each construction adds another overlay, so hiding it means removing it from its parent.
        activity.addContentView(this, parentLayout);
    }

    /**
     * messageView exists once the constructor returns, so this only swaps the displayed text.
     */
    public final void setMessage(String msg) {
        this.messageView.setText(msg);
    }
}
