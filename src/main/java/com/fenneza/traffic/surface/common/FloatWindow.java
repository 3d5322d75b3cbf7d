/*
 * Holds the floating traffic badge as process-wide static state: one TextView overlay, its window
 * layout, cached background bitmaps, and the FloatHandler that polls them. The static block builds
 * everything the first time the class is used. scheduleRefresh starts the 1.5 s refresh loop in
 * FloatHandler, which adds or removes the view through windowManager. updateText redraws the text
 * and icon from the stored traffic record. FloatTouchListener moves the window by editing
 * layoutParams in place.
 */
package com.fenneza.traffic.surface.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenneza.FmApplication;
import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.listener.PushManager;
import com.fenneza.fm.model.TrafficSnapshot;
import com.fenneza.lib.prefs.Prefs;
import com.fenneza.lib.statistics.PhoneIdentity;

/**
 * The type Float window.
 *
 */
public final class FloatWindow {

    /**
     * The constant MSG_REFRESH.
     */
    public static int MSG_REFRESH = 1;
    /**
     * The constant MSG_UPDATE.
     */
    public static int MSG_UPDATE = 2;

    /**
     * The Handler.
     */
    static Handler handler;

    /**
     * The Window manager.
     */
    static final WindowManager windowManager = (WindowManager) FmApplication.application.getSystemService(Context.WINDOW_SERVICE);

    /**
     * The Layout params.
     */
    static WindowManager.LayoutParams layoutParams;

    /**
     * The Text view.
     */
    static TextView textView;

    /**
     * The White background.
     */
    static Bitmap whiteBackground;

    /**
     * The Red background.
     */
    static Bitmap redBackground;

    /**
     * The Flag added.
     */
    static boolean flagAdded;

    static {
        layoutParams = new WindowManager.LayoutParams();
        // A system alert window sits above other apps and requires the overlay permission.
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input stays with the app beneath; not touch-modal, so touches
        // outside the badge pass through.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // arrange the origins to top-left
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;


        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

        // A saved position is used only when both coordinates are non-negative; -1 marks a value
        // that was never saved.
        int storedX = Prefs.getInt("float_x", -1);
        int storedY = Prefs.getInt("float_y", -1);
        if (storedX >= 0 && storedY >= 0) {
            layoutParams.x = storedX;
            layoutParams.y = storedY;
        } else {
            // The default places the badge 62 dp from the right edge and 120 px from the top. On a
            // 1080 px wide screen at density 3, x = 1080 - 186 = 894.
            layoutParams.x = (displayMetrics.widthPixels - Math.round(62 * displayMetrics.density));
            layoutParams.y = 120;
        }
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        if (textView != null) {

        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            Bitmap background = TrafficResources
                    .loadScaledBitmap("float_bg.png");
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            textView = new TextView(FmApplication.application);
            textView.setGravity(Gravity.CENTER);
            textView.setTypeface(TrafficResources.getTypeface());
            textView.setMaxLines(1);
            // A plain float size is taken in sp.
            textView.setTextSize(10);
            textView.setPadding(DimensionUtil.dip.toPx(5), 1,
                    DimensionUtil.dip.toPx(5), 1);
            textView.setBackgroundDrawable(new BitmapDrawable(background));
        }

        // This one listener instance holds the drag state for the life of the process.
        textView.setOnTouchListener(new FloatTouchListener());

        // Both bitmaps start null; updateText loads each one on first need and reuses it after
        // that.
        whiteBackground = null;
        redBackground = null;

        // The handler binds to the Looper of the thread running this static block; the no-argument
        // Handler constructor throws if that thread has none.
        handler = new FloatHandler();
    }

    /**
     * Update text.
     */
    protected static void updateText() {
        PushManager.getInstance();
        // Precondition: a record for the current subscriber must exist, since local is used
        // without a null check. The refresh path checks this before it calls here.
        TrafficSnapshot local = AppPreferences.loadTrafficRecord(PhoneIdentity
                .getSubscriberId());
        Drawable drawable;
        // The balance is rxStart minus txStart. A positive value is shown as remaining and zero or
        // negative as over; the absolute size is formatted in both cases.
        long usageBalance = local.getRxStart() - local.getTxStart();
        FormattedSize usageFormated = TrafficFormatter.formatBytes(Math
                .abs(usageBalance));
        // Values longer than 4 characters that contain a decimal point, such as "123.45", are
        // parsed and reformatted with integerFormat.
        if (usageFormated.value.length() > 4
                && usageFormated.value.contains(".")) {
            usageFormated.value = TrafficFormatter.integerFormat
                    .format(Double.parseDouble(usageFormated.value));
        }
        if (usageBalance > 0) {
            if (whiteBackground == null) {
                whiteBackground = TrafficResources
                        .loadScaledBitmap("float_white.png");
            }
            drawable = new BitmapDrawable(whiteBackground);
            textView.setTextColor(Color.WHITE);
            textView.setText("剩" + usageFormated.toString());
        } else {
            if (redBackground == null) {
                redBackground = TrafficResources
                        .loadScaledBitmap("float_red.png");
            }
            drawable = new BitmapDrawable(redBackground);
            textView.setTextColor(Color.parseColor("#FF3B3B"));
            textView.setText("超" + usageFormated.toString());
        }
        // setCompoundDrawables draws using the drawable's bounds, so they are first set to its
        // minimum size; with empty bounds the icon would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Schedule refresh.
     */
    public static void scheduleRefresh() {
        // Each MSG_REFRESH re-posts itself, so one call starts an endless loop. Every further call
        // adds another chain running in parallel.
        handler.sendEmptyMessageDelayed(FloatWindow.MSG_REFRESH, 1500);
    }

    /**
     * Remove float.
     */
    public static void removeFloat() {
        // Checking the parent makes repeat calls do nothing once the view is detached or was never
        // built.
        if (textView != null && textView.getParent() != null) {
            windowManager.removeView(textView);
        }
    }
}
