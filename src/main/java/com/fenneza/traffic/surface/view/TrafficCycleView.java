/*
 * Draws a circular gauge of traffic usage: a partly filled circle whose fill height follows the
 * ratio (rx - tx) / rx from a stored TrafficSnapshot, with the formatted value and a labelled icon
 * in the middle. initialize() loads the snapshot for the current subscriber and builds paints and
 * sizes from the measured width, so it runs lazily from onDraw or applyAlpha once layout has
 * happened. startCalibration() resets progress to zero and onDraw raises it a few pixels per frame
 * until it reaches the stored target. When the app has no phone or location access, or the
 * preferences ask for a refresh, onDraw shows a hint text with pulsing rings instead. onTouchEvent
 * tracks a press inside the inner circle, which drives the pressed overlay.
 */
package com.fenneza.traffic.surface.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenneza.fm.common.AppConfig;
import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.connectivity.ConnectivityCheck;
import com.fenneza.fm.listener.PushManager;
import com.fenneza.fm.model.TrafficSnapshot;
import com.fenneza.lib.statistics.PhoneIdentity;
import com.fenneza.traffic.surface.R;
import com.fenneza.traffic.surface.common.DimensionUtil;
import com.fenneza.traffic.surface.common.FormattedSize;
import com.fenneza.traffic.surface.common.ToastUtil;
import com.fenneza.traffic.surface.common.TrafficFormatter;
import com.fenneza.traffic.surface.common.TrafficResources;

public class TrafficCycleView extends View {

    /**
     * Subtracted from the measured width to give availableWidth, the diameter of the filled gauge
     * area.
     */
    public static final int reserveWidth = DimensionUtil.dip.toPx(55);
    static float ringStrokeWidth = 3f;
    static float thinStrokeWidth = 1.5f;
    /**
     * These colours and arcAlpha are static, so applyAlpha on any instance changes them for every
     * TrafficCycleView.
     */
    static int trackColor = Color.parseColor("#78ffffff");
    static int progressColor = Color.parseColor("#99ffffff");
    static int arcAlpha = 0x26;
    Bitmap icon;
    RectF bounds;
    float innerDiameter;
    float outerDiameter;
    float radius = 0;
    float centerX;
    float centerY;
    int maxValue = 100;
    Paint ringPaint;
    Paint unitPaint;
    Paint decimalPaint;
    Paint integerPaint;
    String labelText;
    int iconRes;
    public boolean initialized = false;
    /**
     * Animation state: startCalibration moves progressWidth and currentValue here as targets, and
     * onDraw steps toward them by 3 pixels and 3 * valueStep per frame.
     */
    int targetProgress;
    float targetValue;
    float valueStep;
    float currentValue;
    boolean animating = false;

    /**
     * View-wide alpha from applyAlpha; drawRing and the pressed overlay scale their own alpha by
     * alpha / 255.
     */
    int alpha = 0xff;
    boolean visible = true;
    int counter = 0;
    boolean swingXForward = true;
    boolean swingYForward = false;

    boolean dirty = false;
    double swingX = 0;
    double swingY = 0;
    int mode;
    int outerAngle;
    int innerAngle;
    float inset;
    /**
     * Gauge diameter in pixels, measured width minus reserveWidth; stays 0 when no snapshot was
     * loaded.
     */
    float availableWidth;
    /**
     * Fill height in pixels from the bottom of the gauge, in the range 0 to availableWidth, as fed
     * to arcAngle.
     */
    int progressWidth = 0xa0;
    boolean loading = false;
    Paint hintPaint;

    public TrafficCycleView(Context context) {
        super(context);
    }

    public TrafficCycleView(Context context,
            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TrafficCycleView(Context context,
            AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Half the sweep, in degrees, of a chord cut at height progress from the bottom of a circle of
     * the given radius, via asin((radius - progress) / radius). With radius 100: progress 0 gives
     * 0, progress 50 gives asin(0.5) = 30 so 60, progress 100 gives 90, and progress 200 gives
     * 180. Above twice the radius the asin is NaN and Math.round returns 0, so the result is 90.
     */
    private static int arcAngle(double radius, double progress) {
        final double diff = radius - progress;
        final double t = Math.asin(diff / radius);
        return (int) Math.round(90 - t * (180 / Math.PI));
    }

    /**
     * Sums the width of each character rounded up, so the result can be slightly larger than
     * Paint.measureText; null or empty text gives 0.
     */
    private static int measureText(Paint paint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    /**
     * Draws the thin outer track circle and the thicker inner circle; it leaves ringPaint in
     * STROKE style with the progress colour.
     */
    private void drawRings(Canvas canvas) {
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(trackColor);
        ringPaint.setStrokeWidth(thinStrokeWidth);
        canvas.drawCircle(centerX, centerY, outerDiameter / 2, ringPaint);
        ringPaint.setColor(progressColor);
        ringPaint.setStrokeWidth(ringStrokeWidth);
        canvas.drawCircle(centerX, centerY, innerDiameter / 2, ringPaint);
    }

    /**
     * Draws a full stroked circle in a square inset by personalpadd on every side, using the
     * measured width for both sides, with localAlpha scaled by the view alpha.
     */
    private void drawRing(Canvas canvas, int width, float personalpadd, int localAlpha) {
        Paint mAnimAlphaPaint = new Paint();
        mAnimAlphaPaint.setStyle(Paint.Style.STROKE);
        mAnimAlphaPaint.setShader(null);
        mAnimAlphaPaint.setColor(Color.parseColor("#FFFFFF"));
        mAnimAlphaPaint.setAntiAlias(true);
        mAnimAlphaPaint.setStrokeWidth(width);
        mAnimAlphaPaint.setAlpha((int) ((alpha / 255f) * localAlpha));
        canvas.drawArc(new RectF(personalpadd, personalpadd, getMeasuredWidth()
                - personalpadd, getMeasuredWidth() - personalpadd), 0, 360,
                false, mAnimAlphaPaint);
    }

    /**
     * 初始化
     */
    public final void initialize() {
        // Modes 0 and 1 use the snapshot start counters and mode 2 the byte counters; for any mode
        // the gauge value is rx - tx, formatted into a value string and a unit that goes into the
        // label.
        PushManager.getInstance();
        String str = PhoneIdentity.getSubscriberId();
        TrafficSnapshot snapshot = AppPreferences.loadTrafficRecord(str);
        if (snapshot != null) {
            long rx = 0;
            long tx = 0;
            FormattedSize traffic = null;
            switch (mode) {
            case 0:
                iconRes = R.drawable.cycle_icon_total;
                rx = snapshot.getRxStart();
                tx = snapshot.getTxStart();
                traffic = TrafficFormatter.formatBytes(rx - tx);
                labelText = getResources().getString(R.string.cycle_str_total,
                        traffic.unit);
                break;
            case 1:
                iconRes = R.drawable.cycle_icon_package;
                rx = snapshot.getRxStart();
                tx = snapshot.getTxStart();
                traffic = TrafficFormatter.formatBytes((rx - tx));
                labelText = getResources().getString(
                        R.string.cycle_str_package, traffic.unit);
                break;

            case 2:
                iconRes = R.drawable.cycle_icon_night;
                rx = snapshot.getRxBytes();
                tx = snapshot.getTxBytes();
                traffic = TrafficFormatter.formatBytes(rx - tx);
                labelText = getResources().getString(R.string.cycle_str_night,
                        traffic.unit);
                break;
            }

            // Needs a measured width, which is why callers defer initialize until layout or
            // drawing.
            this.availableWidth = this.getMeasuredWidth() - reserveWidth;
            if (rx <= 0) {
                progressWidth = 0;
            } else {
                // Fill fraction times gauge diameter: rx 1000, tx 250, availableWidth 200 gives
                // 0.75 * 200 = 150 pixels.
                progressWidth = (int) ((float) (rx - tx) / (float) rx * availableWidth);
            }

            // valueStep is value per pixel, so the text reaches the full value as the fill reaches
            // progressWidth: value 75.0 over 150 pixels gives 0.5 per pixel. With zero fill,
            // valueStep is 0 and onDraw jumps straight to the target.
            currentValue = Float.parseFloat(traffic.value);
            if (progressWidth <= 0)
                this.valueStep = 0;
            else
                this.valueStep = Float.parseFloat(traffic.value) / progressWidth;
        }

        centerX = this.getMeasuredWidth() / 2;
        centerY = this.getMeasuredHeight() / 2;
        icon = BitmapFactory.decodeResource(this.getResources(), iconRes);
        bounds = new RectF(0, 0, this.getMeasuredWidth(),
                this.getMeasuredWidth());

        // Paints
        ringPaint = new Paint();
        ringPaint.setShader(null);
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.parseColor("#FFFFFF"));

        unitPaint = new Paint();
        unitPaint.setAntiAlias(true);
        unitPaint.setColor(Color.parseColor("#FFFFFF"));
        unitPaint.setTextAlign(Paint.Align.CENTER);
        unitPaint.setTypeface(TrafficResources.getTypeface());
        unitPaint.setShadowLayer(5f, 0, 0, Color.parseColor("#4C000000"));
        // On density 1.0 screens the text sizes are raw pixel values; on others they are converted
        // from dp.
        float density = Resources.getSystem().getDisplayMetrics().density;
        if (density == 1.0f) {
            unitPaint.setTextSize(9f);
        } else {
            unitPaint.setTextSize(DimensionUtil.dip.toPx(16));
        }

        decimalPaint = new Paint();
        decimalPaint.setAntiAlias(true);
        decimalPaint.setColor(Color.parseColor("#FFFFFF"));
        decimalPaint.setTextAlign(Paint.Align.CENTER);
        decimalPaint.setTypeface(TrafficResources.getTypeface());
        decimalPaint.setShadowLayer(5f, 0, 0, Color.parseColor("#4C000000"));
        density = Resources.getSystem().getDisplayMetrics().density;
        if (density == 1.0f) {
            decimalPaint.setTextSize(15f);
        } else {
            decimalPaint.setTextSize(DimensionUtil.dip.toPx(30));
        }

        integerPaint = new Paint();
        integerPaint.setAntiAlias(true);
        integerPaint.setColor(Color.parseColor("#FFFFFF"));
        integerPaint.setTextAlign(Paint.Align.CENTER);
        integerPaint.setTypeface(TrafficResources.getTypeface());
        integerPaint.setShadowLayer(5f, 0, 0, Color.parseColor("#4C000000"));
        if (density == 1.0f) {
            integerPaint.setTextSize(28f);
        } else {
            integerPaint.setTextSize(DimensionUtil.dip.toPx(57));
        }

        // Paints
        hintPaint = new Paint();
        hintPaint.setAntiAlias(true);
        hintPaint.setColor(Color.parseColor("#CCFFFFFF"));
        hintPaint.setTextAlign(Paint.Align.CENTER);
        hintPaint.setShadowLayer(5f, 0, 0, Color.parseColor("#4C000000"));
        if (density == 1.0f) {
            hintPaint.setTextSize(18f);
        } else {
            hintPaint.setTextSize(DimensionUtil.dip.toPx(36));
        }

        // The outer ring sits 17 dp wider than the gauge and the inner ring 12 dp wider; radius is
        // used only by onTouchEvent to tell whether layout is done.
        ringPaint.setStrokeWidth(thinStrokeWidth);
        outerDiameter = availableWidth + DimensionUtil.dip.toPx(17);
        ringPaint.setStrokeWidth(ringStrokeWidth);
        innerDiameter = (availableWidth + DimensionUtil.dip.toPx(12));
        radius = outerDiameter / 2;
    }

    public final void applyAlpha(int alpha) {
        // Paints are created in initialize, so it must run before their alpha can be set.
        if (!initialized) {
            this.initialize();
            initialized = true;
        }
        this.alpha = alpha;
        unitPaint.setAlpha(alpha);
        decimalPaint.setAlpha(alpha);
        integerPaint.setAlpha(alpha);
        // Each base alpha is scaled by rate and written as two hex digits: alpha 128 gives rate
        // about 0.502, hint 102 = "66", shadow 38 = "26", track 55 = "37", progress 76 = "4c" and
        // arc 19. Values below 16, such as 8, get a leading zero, as in "08", so that the
        // #AARRGGBB strings parse.
        float rate = alpha / 255f;
        int hintAlpha = (int) (204.0F * rate);
        int shadowAlpha = (int) (76.0F * rate);
        int trackAlpha = (int) (110.0F * rate);
        int progressAlpha = (int) (152.0F * rate);
        String hintAlphaHex = Integer.toHexString(hintAlpha);
        if (hintAlphaHex.length() < 2) {
            hintAlphaHex = "0" + hintAlphaHex;
        }
        String shadowAlphaHex = Integer.toHexString(shadowAlpha);
        if (shadowAlphaHex.length() < 2) {
            shadowAlphaHex = "0" + shadowAlphaHex;
        }
        String trackAlphaHex = Integer.toHexString(trackAlpha);
        if (trackAlphaHex.length() < 2) {
            trackAlphaHex = "0" + trackAlphaHex;
        }
        String progressAlphaHex = Integer.toHexString(progressAlpha);
        if (progressAlphaHex.length() < 2) {
            progressAlphaHex = "0" + progressAlphaHex;
        }
        int arcAlpha = (int) (rate * 38.0F);
        hintPaint.setAlpha(hintAlpha);
        // Rebuilds the shadow colour with the scaled alpha, because setShadowLayer takes a full
        // colour, not an alpha.
        int shadowColor = Color.parseColor("#" + shadowAlphaHex + "000000");
        unitPaint.setShadowLayer(5f, 0, 0, shadowColor);
        decimalPaint.setShadowLayer(5f, 0, 0, shadowColor);
        integerPaint.setShadowLayer(5f, 0, 0, shadowColor);
        hintPaint.setShadowLayer(5f, 0, 0, shadowColor);
        trackColor = Color.parseColor("#" + trackAlphaHex + "FFFFFF");
        progressColor = Color.parseColor("#" + progressAlphaHex + "FFFFFF");
        TrafficCycleView.arcAlpha = arcAlpha;
    }

    public final void tryCalibrate() {
        // While the preferences ask for a refresh, it shows the toast, requests a check with
        // argument 3 and redraws so onDraw shows the hint. Otherwise it starts the fill animation.
        if (AppPreferences.needsReviseRefresh()) {
            ToastUtil.showToast("主人稍等，精灵正在紧张校准中");
            ConnectivityCheck.check(3);// 请求

            invalidate();
            return;
        } else {
            startCalibration();
        }
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void startCalibration() {
        // Does not restart a running animation and skips values of 0.001 or less, where there is
        // nothing to animate.
        if (animating || currentValue <= 0.001f)
            return;
        // The current fill and value become targets, and both restart from zero so onDraw can
        // animate up to them.
        targetProgress = progressWidth;
        targetValue = currentValue;
        currentValue = 0;
        progressWidth = 0;
        animating = true;
        // Set up the scene
        swingX = 0;
        swingY = 0;
        // Go.
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas == null)
            return;
        super.onDraw(canvas);

        if (!initialized) {
            initialize();
            initialized = true;
        }

        {
            // ringPaint is recreated each frame in the default FILL style, so the two arcs below
            // fill the segment between arc and chord; drawRings then switches it to STROKE.
            ringPaint = new Paint();
            ringPaint.setShader(null);
            ringPaint.setAntiAlias(true);
            ringPaint.setColor(Color.WHITE);

            PushManager.getInstance();

            // 不在校准状态
            if (PushManager.hasPhoneOrLocation()
                    && !AppPreferences.needsReviseRefresh()) {
                // Each animated frame adds 3 pixels of fill and the matching value, so a 150-pixel
                // target takes 50 frames. Reaching either target ends the animation.
                if (animating) {
                    this.progressWidth += 3;
                    currentValue += 3 * valueStep;

                    if (progressWidth >= targetProgress) {
                        progressWidth = targetProgress;
                        animating = false;
                    }
                    // A value still at zero while the target is not zero means valueStep was 0, so
                    // it jumps to the target.
                    if (currentValue >= targetValue) {
                        currentValue = targetValue;
                        animating = false;
                    } else if (currentValue == 0 && targetValue != currentValue) {
                        currentValue = targetValue;
                        animating = false;
                    }
                } else {
                    // Once idle, swingX moves between about -5 and 5 and swingY between about -4.3
                    // and 4.3, with unequal step sizes each way. These offsets shift the start
                    // angle of the two arcs, so the two fill layers sway out of step.
                    if (swingXForward)
                        swingX += 0.13;
                    else
                        swingX -= 0.15;

                    if (swingYForward)
                        swingY += 0.21;
                    else
                        swingY -= 0.23;

                    if (swingX >= 5)
                        swingXForward = false;

                    if (swingX <= -5)
                        swingXForward = true;

                    if (swingY >= 4.3)
                        swingYForward = false;

                    if (swingY <= -4.3)
                        swingYForward = true;
                }
                String stringTraffic = TrafficFormatter.twoDecimalFormat
                        .format(currentValue);
                // The second arc is 4 pixels higher. When that passes the top, arcAngle gives 0
                // and the second arc falls back to the first one's angle.
                outerAngle = arcAngle(availableWidth / 2, progressWidth);
                innerAngle = arcAngle(availableWidth / 2, progressWidth + 4);
                if (innerAngle == 0)
                    innerAngle = outerAngle;
                // Centres the gauge square horizontally and places it the same distance from the
                // top.
                inset = (this.getMeasuredWidth() - availableWidth) / 2;
                RectF drawRect = new RectF(inset, inset,
                        this.getMeasuredWidth() - inset,
                        this.getMeasuredWidth() - inset);
                // Both arcs are centred on 90 degrees, the bottom of the circle, and sweep twice
                // the half-angle, so the fill rises from the bottom: angle 60 starts at 30 and
                // sweeps 120.
                ringPaint.setAlpha(arcAlpha);
                canvas.drawArc(drawRect,
                        (int) ((90 - outerAngle) + swingX), outerAngle * 2,
                        false, ringPaint);

                canvas.drawArc(drawRect,
                        (int) ((90 - innerAngle) + swingY), innerAngle * 2,
                        false, ringPaint);
                this.drawRings(canvas);

                // The integer part keeps the dot, since indexOf + 1 is used as the end; with no
                // dot, indexOf is -1, the integer part is empty and all of the text becomes the
                // decimal part.
                String integerPart = stringTraffic.substring(0,
                        stringTraffic.indexOf(".") + 1);
                String decimalPart = stringTraffic.substring(
                        stringTraffic.indexOf(".") + 1,
                        stringTraffic.length());
                // With centred text, each part is pushed off centre by half the other part's
                // width, so the two sit side by side around the middle. The integer baseline is
                // moved so that its larger glyphs line up with the smaller decimal text.
                int widthA = measureText(decimalPaint, decimalPart);
                int widthB = measureText(integerPaint, integerPart);
                int xA = this.getMeasuredWidth() / 2 + widthB / 2;
                int yA = (int) ((this.getMeasuredHeight() / 2) - (decimalPaint
                        .descent() + decimalPaint.ascent()) / 2);
                canvas.drawText(decimalPart, xA, yA, decimalPaint);
                int xB = this.getMeasuredWidth() / 2 - widthA / 2;
                int yB = (int) (yA + (integerPaint.descent() + integerPaint
                        .ascent()) / 2 - (decimalPaint.descent() + decimalPaint
                                .ascent()));
                canvas.drawText(integerPart, xB, yB, integerPaint);

                // 画单位文字
                if (icon != null && labelText != null) {
                // The label is shifted right by half the icon width, and the icon goes left of it
                // so that icon and label together are centred, 50 dp below the middle.
                int xC = getMeasuredWidth() / 2 + icon.getWidth() / 2;
                canvas.drawText(
                        labelText,
                        xC,
                        getMeasuredHeight() / 2 + DimensionUtil.dip.toPx(50),
                        unitPaint);
                // 画图片
                int xD = getMeasuredWidth() / 2
                        - (measureText(unitPaint, labelText) + icon.getWidth())
                        / 2;
                int yD = (int) (getMeasuredHeight() / 2 + DimensionUtil.dip.toPx(50) + (unitPaint
                        .descent() + unitPaint.ascent()) / 2 - icon.getHeight() / 2);
                canvas.drawBitmap(icon, xD, yD, unitPaint);
                }
                // Invalidating at the end of every frame keeps onDraw running continuously for the
                // animation and the sway.
                invalidate();
            } else {
                // The hint text is centred vertically by offsetting the baseline by half of ascent
                // plus descent.
                this.drawRings(canvas);
                int y = (int) (centerY - (hintPaint.descent() + hintPaint
                        .ascent()) / 2);
                PushManager.getInstance();
                // With no phone or location access it shows the first hint. Otherwise, while a
                // refresh is needed, the text depends on AppConfig.reviseFailed.
                if (!PushManager.hasPhoneOrLocation()) {
                    canvas.drawText(disabledText, centerX, y, hintPaint);
                } else if (AppPreferences.needsReviseRefresh()) {
                    PushManager.getInstance();
                    if (AppConfig.reviseFailed) {
                        canvas.drawText(calibratingText, centerX, y, hintPaint);
                    } else {
                        canvas.drawText(idleText, centerX, y, hintPaint);
                    }
                }

                // pulse goes between 0 and 1 in steps of 0.05, taking 20 frames each way. The
                // outer ring peaks at alpha 102 and the inner at 51, before the view alpha is
                // applied.
                if (pulseUp) {
                    pulse += 0.05f;
                } else {
                    pulse -= 0.05f;
                }
                if (pulse <= 0) {
                    pulse = 0.0f;
                    pulseUp = true;
                }
                if (pulse >= 1) {
                    pulse = 1.0f;
                    pulseUp = false;
                }
                drawRing(canvas, outerRingWidth, outerRingRadius, (int) (102.0F * pulse));
                drawRing(canvas, innerRingWidth, innerRingRadius, (int) (51.0F * pulse));

                Paint mAnimAlphaPaint = new Paint();
                mAnimAlphaPaint.setShader(null);
                mAnimAlphaPaint.setAntiAlias(true);
                int alphaMask;
                // A press shows a brighter overlay, 0x28 against 0x14, scaled by the view alpha
                // and drawn 2 dp inside the inner ring.
                if (pressed) {
                    alphaMask = (int) ((alpha / 255f) * 0x28);
                    mAnimAlphaPaint.setColor(Color.parseColor("#ffffff"));
                    mAnimAlphaPaint.setAlpha(alphaMask);
                } else {
                    alphaMask = (int) ((alpha / 255f) * 0x14);
                    mAnimAlphaPaint.setColor(Color.parseColor("#ffffff"));
                    mAnimAlphaPaint.setAlpha(alphaMask);
                }
                float inset = DimensionUtil.dip.toPx(2);
                canvas.drawCircle(centerX, centerY, innerDiameter / 2 - inset,
                        mAnimAlphaPaint);

                invalidate();
            }
        }
    }

    /**
     * Fields used only by the hint branch of onDraw: ring widths and insets for drawRing, the
     * pulse phase, and the three hint strings.
     */
    int innerRingWidth = 1;
    int outerRingWidth = 1;
    float innerRingRadius = DimensionUtil.dip.toPx(5);
    float outerRingRadius = DimensionUtil.dip.toPx(12);
    float pulse = 0.0f;
    boolean pulseUp = true;

    String idleText = "流量校准";
    String calibratingText = "校准中...";
    String disabledText = "开启精灵";

    /**
     * Set on ACTION_DOWN inside the circle and cleared by a move of more than 5 pixels, by leaving
     * the circle, or on ACTION_UP.
     */
    boolean pressed = false;

    float touchStartY = 0;
    float touchStartX = 0;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // touch is 1 for a hit and 0 for a miss. Before layout, when radius or the centre is still
        // 0, every event counts as a hit.
        int touch = 1;
        float x = ev.getX();
        float y = ev.getY();

        if (radius <= 0 || centerX <= 0 || centerY <= 0) {
            touch = 1;
        } else if (x < 0 || y < 0 || x > getMeasuredWidth()
                || y > getMeasuredHeight()) {
            touch = 0;
        } else {
            float dsquare = 0;
            dsquare += (x - centerX) * (x - centerX);
            dsquare += (y - centerY) * (y - centerY);
            // The squared distance is compared with centerX * centerY, which for a square view is
            // the square of half its width: a 400 by 400 view has threshold 40000 = 200 squared.
            if (dsquare > centerX * centerY)
                touch = 0;
        }
        if (touch == 0) {
            pressed = false;
        } else {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                touchStartY = ev.getY();
                touchStartX = ev.getX();

                pressed = true;
            }

            // A move beyond 5 pixels on either axis cancels the press and zeroes the start point,
            // so later moves in the same gesture stay unpressed.
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                if (touchStartY <= 0 || touchStartX <= 0) {
                    pressed = false;
                }
                float ydiff = ev.getY() - touchStartY;
                float xdiff = ev.getX() - touchStartX;
                if (Math.abs(ydiff) > 5.0F || Math.abs(xdiff) > 5.0F) {
                    pressed = false;
                    touchStartY = 0;
                    touchStartX = 0;
                }
            }

            // An up event without a live press is consumed here and not passed on, so no click
            // follows.
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                if (!pressed) {
                    return false;
                } else {
                    pressed = false;
                }
            }

            // Hits are passed to View's handling, so click listeners fire on a release inside the
            // circle.
            return super.onTouchEvent(ev);
        }
        // A miss clears the press and returns false, so the event is not consumed.
        return touch == 1;
    }
}
