/*
 * An EditText that guards its touch handling. Any Exception thrown by EditText's onTouchEvent is
 * printed and the event counts as unhandled. Throwables that are not Exceptions, such as Errors,
 * still propagate.
 */
package com.fenneza.traffic.surface.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class MeiZuEditText extends EditText {

    public MeiZuEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MeiZuEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeiZuEditText(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 父类处理触摸事件时抛出的异常被捕获，此时返回false
        boolean superFlag = false;
        try {
            superFlag = super.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return superFlag;
    }
}
