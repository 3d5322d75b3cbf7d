/*
 * Base header view for pull-to-refresh: it inflates a layout holding a label and an image, picks
 * the label color and a fallback image from TrafficFormatter's usage state, and lets subclasses
 * animate the image. The owner calls pull with a progress value while dragging, then
 * showReleasing, showRefreshing, and reset to return to the pull state; the constructor ends with
 * reset. The constructor decides once, from the drawable's type, whether the image runs its own
 * AnimationDrawable or is driven by the subclass's onPullProgress, startSpin and stopSpin.
 */
package com.handmark.pulltorefresh.library.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;
import com.fenneza.traffic.surface.R;
import com.fenneza.traffic.surface.common.DimensionUtil;
import com.fenneza.traffic.surface.common.TrafficFormatter;

@SuppressLint("ViewConstructor")
public abstract class LoadingLayout extends FrameLayout {
    /**
     * Lookup tables indexed by enum ordinal and built on first use; a slot holds 1 or 2 for the
     * listed constants and 0 otherwise.
     */
    private static int[] orientationOrdinals;
    private static int[] modeOrdinals;
    private CharSequence pullLabel;
    private CharSequence refreshingLabel;
    private CharSequence releaseLabel;
    private final TextView titleView;
    protected final ImageView imageView;
    private boolean usesAnimation;
    protected final Mode mode;
    protected final Orientation orientation;
    static final Interpolator linearInterpolator = new LinearInterpolator();
    private FrameLayout innerLayout;

    // 枚举 switch 的映射表
    private static int[] getOrientationOrdinals() {
        if (orientationOrdinals == null) {
            int[] ordinals = new int[Orientation.values().length];
            try {
                // A NoSuchFieldError here leaves the slot at 0 instead of failing the lookup.
                ordinals[Orientation.VERTICAL.ordinal()] = 1;
            } catch (NoSuchFieldError ignored) {
            }
            orientationOrdinals = ordinals;
        }
        return orientationOrdinals;
    }

    // 枚举 switch 的映射表
    private static int[] getModeOrdinals() {
        if (modeOrdinals == null) {
            int[] ordinals = new int[Mode.values().length];
            try {
                ordinals[Mode.DISABLED.ordinal()] = 1;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                ordinals[Mode.PULL_FROM_START.ordinal()] = 2;
            } catch (NoSuchFieldError ignored) {
            }
            modeOrdinals = ordinals;
        }
        return modeOrdinals;
    }

    public LoadingLayout(Context context, Mode mode, Orientation orientation, TypedArray attrs) {
        super(context);
        this.mode = mode;
        this.orientation = orientation;

        // The switch has only a default branch, so every orientation takes the same path.
        switch (getOrientationOrdinals()[orientation.ordinal()]) {
            default:
        }

        LayoutInflater.from(context).inflate(R.layout.traffic_layout_pull_header, this);
        innerLayout = (FrameLayout) findViewById(R.id.fl_inner);
        titleView = (TextView) innerLayout.findViewById(R.id.pull_to_refresh_text);
        imageView = (ImageView) innerLayout.findViewById(R.id.pull_to_refresh_image);

        LayoutParams lp = (LayoutParams) innerLayout.getLayoutParams();

        // Every mode reaches the default branch, so gravity depends only on orientation: BOTTOM
        // when vertical, RIGHT otherwise.
        switch (getModeOrdinals()[mode.ordinal()]) {
            default:
                lp.gravity = (orientation == Orientation.VERTICAL ? Gravity.BOTTOM : Gravity.RIGHT);
        }

        this.pullLabel = context.getString(R.string.pull_to_refresh_pull_label);
        this.refreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
        this.releaseLabel = context.getString(R.string.pull_to_refresh_release_label);

        // setBackground needs API 16 (JELLY_BEAN); older versions use setBackgroundDrawable.
        if (attrs.hasValue(1)){
            Drawable background = attrs.getDrawable(1);
            if (background != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    setBackground(background);
                } else {
                    setBackgroundDrawable(background);
                }
            }
        }

        // States 2 and 3 share red; any value outside 0 to 3 gets the state-0 color.
        switch(TrafficFormatter.getUsageState()){
            case 0:
                titleView.setTextColor(Color.parseColor("#336C72"));//蓝色
                break;
            case 1:
                titleView.setTextColor(Color.parseColor("#844D28"));//黄色
                break;
            case 2:
            case 3:
                titleView.setTextColor(Color.parseColor("#821E4B"));//红色
                break;
            default:
                titleView.setTextColor(Color.parseColor("#336C72"));//蓝色
                break;
        }

        Drawable imageDrawable = null;
        // The attribute at index 6 is read first, but a value at index 7, or failing that at the
        // deprecated index 15, replaces it. The mode switch has only a default branch, so this
        // applies in every mode.
        if (attrs.hasValue(6)) {
            imageDrawable = attrs.getDrawable(6);
        }

        switch (getModeOrdinals()[mode.ordinal()]) {
            default:
                if (attrs.hasValue(7)) {
                    imageDrawable = attrs.getDrawable(7);
                } else if (attrs.hasValue(15)) {
                    Log.w("PullToRefresh", "You're using the deprecated ptrDrawableTop attr, please switch over to ptrDrawableStart");
                    imageDrawable = attrs.getDrawable(15);
                }
        }

        // With no drawable from the attributes, the image follows the usage state by the same
        // mapping as the label color.
        if (imageDrawable == null) {
            switch(TrafficFormatter.getUsageState()){
                case 0:
                    imageDrawable = context.getResources().getDrawable(R.drawable.rotate_bule);
                    break;
                case 1:
                    imageDrawable = context.getResources().getDrawable(R.drawable.rotate_yellow);
                    break;
                case 2:
                case 3:
                    imageDrawable = context.getResources().getDrawable(R.drawable.rotate_red);
                    break;
                default:
                    imageDrawable = context.getResources().getDrawable(R.drawable.rotate_bule);
                    break;
            }
        }

        imageView.setImageDrawable(imageDrawable);

        // Fixed here for the life of the view; pull, showRefreshing and reset branch on it.
        this.usesAnimation = (imageDrawable instanceof AnimationDrawable);

        // Called from this constructor, so subclass overrides run before the subclass's own fields
        // are assigned.
        onDrawableChanged(imageDrawable);

        reset();
    }

    public final int getPullHeight() {
        switch (getOrientationOrdinals()[orientation.ordinal()]) {
            default:
        }
        // Returns DimensionUtil.dip.toPx(70.0F) for every orientation, since the switch above has
        // only a default branch.
        return DimensionUtil.dip.toPx(70.0F);
    }

    public final void pull(float scaleOfLayout) {
        // An AnimationDrawable plays its own frames, so drag progress is forwarded only for
        // drawables the subclass moves itself.
        if (!this.usesAnimation){
            onPullProgress(scaleOfLayout);
        }
    }

    public final void setLayoutHeight(int height) {
        // The view must already have layout params, as set by its parent, or this line has nothing
        // to change.
        getLayoutParams().height = height;
        requestLayout();
    }

    protected abstract void onDrawableChanged(Drawable drawable);

    public final void showPullLabel() {
        if (null != titleView) {
            titleView.setText(this.pullLabel);
        }
    }

    protected abstract void onPullProgress(float scale);

    public final void showRefreshing() {
        if (null != titleView) {
            titleView.setText(this.refreshingLabel);
        }
        // The cast holds because usesAnimation is true only when the constructor's drawable was an
        // AnimationDrawable.
        if (this.usesAnimation) {
            ((AnimationDrawable) this.imageView.getDrawable()).start();
        } else {
            startSpin();
        }
    }

    public final void showReleasing() {
        if (null != titleView) {
            titleView.setText(this.releaseLabel);
        }
    }

    /**
     * Restores the pull label, shows the image and stops whichever animation showRefreshing
     * started. The constructor calls it, so subclass stopSpin must cope with a subclass not yet
     * fully built.
     */
    public final void reset() {
        if (null != titleView) {
            titleView.setText(this.pullLabel);
        }
        imageView.setVisibility(View.VISIBLE);
        if (this.usesAnimation) {
            ((AnimationDrawable) this.imageView.getDrawable()).stop();
        } else {
            stopSpin();
        }
    }

    protected abstract void startSpin();

    protected abstract void stopSpin();
}
