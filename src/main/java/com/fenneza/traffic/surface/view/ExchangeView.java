/*
 * Draws a centered background bitmap with three ring bitmaps on top of it, each rotated about the
 * view's center at its own speed. The first onDraw loads the four bitmaps and computes their
 * offsets once. Each later frame advances the three angles, draws every ring under its own
 * save/restore, and calls invalidate() while running is true, so each frame schedules the next.
 * stop() ends that chain after the current frame, and start() restarts it.
 */
package com.fenneza.traffic.surface.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fenneza.traffic.surface.R;

/**
 * 
 * <pre>
 * <b>Summary:</b>
 * 三层圆环旋转动画视图
 * </pre>
 */
public class ExchangeView extends View {
    Bitmap backgroundBitmap;

    Bitmap ring1Bitmap;

    Bitmap ring2Bitmap;

    Bitmap ring3Bitmap;

    float centerX;

    float centerY;

    float backgroundLeft;

    float backgroundTop;

    float ring1Left;

    float ring1Top;

    float ring2Left;

    float ring2Top;

    float ring3Left;

    float ring3Top;

    Paint paint;

    /**
     * Set by the first onDraw, after layout has given the view a measured size. Until then the
     * centers and offsets are zero.
     */
    boolean initialized = false;

    /**
     * Degrees each ring is rotated by. They start at 360 and rise every frame by 0.5, 1 and 2, so
     * the third ring turns four times as fast as the first, and actual speed depends on the frame
     * rate.
     */
    float angle1;

    int angle2;

    int angle3;
    
    private boolean running;

    public ExchangeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        angle1 = 360f;
        angle2 = 360;
        angle3 = 360;
        running = true;
    }

    public ExchangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        angle1 = 360f;
        angle2 = 360;
        angle3 = 360;
        running = true;
    }

    public ExchangeView(Context context) {
        super(context);
        paint = new Paint();
        angle1 = 360f;
        angle2 = 360;
        angle3 = 360;
        running = true;
    }
    
    public final boolean isRunning() {
        return running;
    }

    public final void stop() {
        running = false;
    }

    /**
     * The invalidate() call is needed because after stop() onDraw no longer schedules itself, so
     * setting running alone would not draw another frame.
     */
    public final void start() {
        running = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!initialized) {
            // Integer division happens before widening, so a measured width of 721 gives centerX
            // 360. Each left/top is the center minus half the bitmap, so a 300-pixel bitmap in a
            // 720-wide view gets left 210.
            centerX = this.getMeasuredWidth() / 2;
            centerY = this.getMeasuredHeight() / 2;
            backgroundBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.view_exchange_bg);
            ring1Bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.view_exchange_1);
            ring2Bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.view_exchange_2);
            ring3Bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.view_exchange_3);
            backgroundLeft = centerX - (backgroundBitmap.getWidth() / 2);
            backgroundTop = centerY - (backgroundBitmap.getHeight() / 2);
            ring1Left = centerX - (ring1Bitmap.getWidth() / 2);
            ring1Top = centerY - (ring1Bitmap.getHeight() / 2);
            ring2Left = centerX - (ring2Bitmap.getWidth() / 2);
            ring2Top = centerY - (ring2Bitmap.getHeight() / 2);
            ring3Left = centerX - (ring3Bitmap.getWidth() / 2);
            ring3Top = centerY - (ring3Bitmap.getHeight() / 2);
            initialized = true;
        }
        canvas.drawBitmap(backgroundBitmap, backgroundLeft, backgroundTop, paint);
        // save/restore confines each rotation to one ring. Without it the second ring would be
        // turned by the first ring's angle plus its own.
        canvas.save();
        angle1+=0.5;
        canvas.rotate(angle1, centerX, centerY);
        if (angle1 == 360f) {
            angle1 = 0f;
        }
        canvas.drawBitmap(ring1Bitmap, ring1Left, ring1Top, paint);
        canvas.restore();
        canvas.save();
        angle2++;
        canvas.rotate(angle2, centerX, centerY);
        if (angle2 == 360) {
            angle2 = 0;
        }
        canvas.drawBitmap(ring2Bitmap, ring2Left, ring2Top, paint);
        canvas.restore();
        canvas.save();
        angle3 += 2;
        canvas.rotate(angle3, centerX, centerY);
        if (angle3 == 360) {
            angle3 = 0;
        }
        canvas.drawBitmap(ring3Bitmap, ring3Left, ring3Top, paint);
        canvas.restore();
        
        if (running) {
            invalidate();
        }
    }
}
