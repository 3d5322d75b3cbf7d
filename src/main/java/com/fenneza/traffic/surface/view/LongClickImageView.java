/*
 * An ImageView whose constructors each create a RepeatClickHandler on the main looper and register
 * a LongClickStartListener and a TouchReleaseListener built with this view. The package-visible
 * handler, the longClickEnabled flag and longClickDelay (50) are not read in this file.
 */
package com.fenneza.traffic.surface.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * <pre>
 * <b>Summary:</b>
 * 长按图片按键
 * </pre>
 */
public class LongClickImageView extends ImageView {
    Handler handler = null;

    boolean longClickEnabled = true;

    long longClickDelay = 50;

    public LongClickImageView(Context context) {
        super(context);
        handler = new RepeatClickHandler(this, Looper.getMainLooper());
        this.initListeners();
    }

    public LongClickImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        handler = new RepeatClickHandler(this, Looper.getMainLooper());
        this.initListeners();
    }

    public LongClickImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new RepeatClickHandler(this, Looper.getMainLooper());
        this.initListeners();
    }

    /**
     * A view keeps only one touch listener, so a caller that later sets its own replaces
     * TouchReleaseListener.
     */
    private void initListeners() {
        this.setOnLongClickListener(new LongClickStartListener(this));
        this.setOnTouchListener(new TouchReleaseListener(this));
    }
}
