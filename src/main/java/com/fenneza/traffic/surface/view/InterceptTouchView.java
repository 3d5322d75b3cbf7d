/*
 * A TextView whose dispatchTouchEvent only passes the event to the superclass, so touches are
 * delivered and handled exactly as in a plain TextView.
 */
package com.fenneza.traffic.surface.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class InterceptTouchView extends TextView {

    public InterceptTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptTouchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }
}
