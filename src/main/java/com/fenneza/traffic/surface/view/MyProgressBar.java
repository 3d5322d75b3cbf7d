/*
 * A ProgressBar subclass whose only constructor is protected and passes a null Context.
 */
package com.fenneza.traffic.surface.view;

import android.widget.ProgressBar;

/**
 * <pre>
 * <b>Summary:</b>
 * 自定义进度条
 * </pre>
 */
public class MyProgressBar extends ProgressBar{

    protected MyProgressBar() {
        super(null);
    }

}
