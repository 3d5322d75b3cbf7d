/*
 * Rotates the header image: during a pull it sets a rotation matrix on the ImageView from the
 * progress value, and while refreshing it plays an endless spin animation. The pivot comes from
 * the drawable's size, captured in onDrawableChanged.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;

public class RotateLoadingLayout extends LoadingLayout {
    private final Matrix matrix;
    private final Animation rotateAnimation;
    /**
     * Declared without initializers, so the values onDrawableChanged sets during the super
     * constructor are not overwritten afterward.
     */
    private float halfWidth;
    private float halfHeight;
    private final boolean smoothRotation;

    public RotateLoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
        this.smoothRotation = attrs.getBoolean(13, true);

        this.imageView.setScaleType(ImageView.ScaleType.MATRIX);
        this.matrix = new Matrix();
        this.imageView.setImageMatrix(this.matrix);
        // Two full turns about the view's center every 1200 ms, at constant speed, restarting
        // forever.
        this.rotateAnimation = new RotateAnimation(0.0F, 720.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        this.rotateAnimation.setInterpolator(LoadingLayout.linearInterpolator);
        this.rotateAnimation.setDuration(1200L);
        this.rotateAnimation.setRepeatCount(Animation.INFINITE);
        this.rotateAnimation.setRepeatMode(Animation.RESTART);
    }

    @Override
    public final void onDrawableChanged(Drawable drawable) {
        if (drawable != null) {
            // Half the intrinsic size, rounded: a 45-pixel-wide drawable gives 23.
            this.halfWidth = Math.round(drawable.getIntrinsicWidth() / 2.0F);
            this.halfHeight = Math.round(drawable.getIntrinsicHeight() / 2.0F);
        }
    }

    @Override
    protected final void onPullProgress(float progress) {
        // Smooth mode maps progress straight to degrees, so 0.5 gives 45 and 1.0 gives 90.
        // Otherwise the image stays at 0 up to progress 0.5 and then turns up to a cap of 180:
        // 0.75 gives 90 and 1.0 gives 180.
        float degrees = this.smoothRotation ? 90.0F * progress : Math.max(0.0F, Math.min(180.0F, 360.0F * progress - 180.0F));
        this.matrix.setRotate(degrees, this.halfWidth, this.halfHeight);
        this.imageView.setImageMatrix(this.matrix);
    }

    @Override
    protected final void startSpin() {
        this.imageView.startAnimation(this.rotateAnimation);
    }

    @Override
    protected final void stopSpin() {
        this.imageView.clearAnimation();
        // The LoadingLayout constructor calls reset, and through it this method, before matrix is
        // assigned; the null check skips the matrix in that call.
        if (matrix != null) {
            this.matrix.reset();
            this.imageView.setImageMatrix(this.matrix);
        }
    }
}
