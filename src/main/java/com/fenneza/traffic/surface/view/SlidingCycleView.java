/*
 * Draws a circular gauge that keeps animating itself, because every onDraw ends with invalidate
 * and so each frame advances its state. While spinning is true it draws a background bitmap and a
 * 340° arc, and rotates a second bitmap 3° per frame. When spinning is false, the value climbs
 * toward the target set by setTargetValue while animating is true. After stopWaiting it falls back
 * toward 0, drawing the label or the number together with pulsing rings. Paints and bitmaps are
 * created on the first draw, after the view has a measured size.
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
import android.view.View;

import com.fenneza.traffic.surface.R;
import com.fenneza.traffic.surface.common.DimensionUtil;
import com.fenneza.traffic.surface.common.TrafficResources;

public class SlidingCycleView extends View {
	Paint ringPaint;

	Paint labelPaint;
	Paint numberPaint;

	Bitmap backgroundBitmap; // 背景图
	Bitmap actionBitmap; // 转动部分图片

	/**
	 * A smaller inset gives a larger ring, so smallInset makes the outermost pulse ring.
	 */
	float smallInset = DimensionUtil.dip.toPx(5);
	float mediumInset = DimensionUtil.dip.toPx(12);
	float largeInset = DimensionUtil.dip.toPx(15);

	float backgroundLeft;
	float backgroundTop;

	float actionLeft;
	float actionTop;

	float arcInset = DimensionUtil.dip.toPx(21);

	float centerX;
	float centerY;

	int smallStroke = 1;
	int mediumStroke = 1;
	int thinStroke = 1;

	int arcStroke = 5;

	boolean initialized = false;

	// 旋转角度
	int rotation = (int) (Math.random() * 360);

	float targetValue = 0;
	float currentValue = 0;

	boolean hasTarget = false;

	private boolean animating = true;

	float pulseAlpha = 0;
	boolean pulseUp = true;

	public boolean spinning = true;

	/**
	 * The bounds use the measured width for both sides, so the ring is a circle sized to the
	 * width, which assumes a square view.
	 */
	private void drawRing(Canvas canvas, int strokeWidth, float inset, int alphaValue) {
		ringPaint.setStrokeWidth(strokeWidth);
		ringPaint.setAlpha(alphaValue);
		canvas.drawArc(new RectF(inset, inset, getMeasuredWidth() - inset,
				getMeasuredWidth() - inset), 0, 360, false, ringPaint);
	}

	public SlidingCycleView(Context context) {
		super(context);
	}

	public SlidingCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlidingCycleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 停止递增,数值开始回落
	 */
	public final void stopWaiting() {
		this.animating = false;
	}

	/**
	 * Calling this again restarts the climb toward the new target from the current value and wakes
	 * the draw loop.
	 */
	public final void setTargetValue(int value) {
		this.targetValue = value;
		this.hasTarget = true;
		this.animating = true;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// This setup waits for the first draw so the measured size is known; each bitmap is then
		// placed with its center on the view's center.
		if (!initialized) {

			centerX = getMeasuredWidth() / 2;
			centerY = getMeasuredHeight() / 2;

			backgroundBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.sliding_cycle_bg);
			actionBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.sliding_cycle_action);

			backgroundLeft = centerX - backgroundBitmap.getWidth() / 2;
			backgroundTop = centerY - backgroundBitmap.getHeight() / 2;

			actionLeft = centerX - actionBitmap.getWidth() / 2;
			actionTop = centerY - actionBitmap.getHeight() / 2;

			labelPaint = new Paint();
			labelPaint.setAntiAlias(true);
			labelPaint.setColor(Color.parseColor("#FFFFFF"));
			labelPaint.setTextAlign(Paint.Align.CENTER);
			labelPaint.setShadowLayer(5, 0, 0, Color.parseColor("#4C000000"));

			// At density 1 the text uses fixed 12 px and 18 px, half of the 24 dp and 36 dp used
			// on other densities.
			if (Resources.getSystem().getDisplayMetrics().density == 1) { // 中密度
				labelPaint.setTextSize(12);
			} else { // 其他密度
				labelPaint.setTextSize(DimensionUtil.dip.toPx(24));
			}

			numberPaint = new Paint();
			numberPaint.setTypeface(TrafficResources.getTypeface());
			numberPaint.setAntiAlias(true);

			numberPaint.setColor(Color.parseColor("#FFFFFF"));

			numberPaint.setTextAlign(Paint.Align.CENTER);

			numberPaint
					.setShadowLayer(5, 0, 0, Color.parseColor("#4C000000"));

			if (Resources.getSystem().getDisplayMetrics().density == 1) {
				numberPaint.setTextSize(18);
			} else {
				numberPaint.setTextSize(DimensionUtil.dip.toPx(36));
			}

			ringPaint = new Paint();
			ringPaint.setShader(null);
			ringPaint.setAntiAlias(true);
			ringPaint.setStyle(Paint.Style.STROKE);
			ringPaint.setColor(Color.WHITE);

			initialized = true;
		}

		ringPaint.setAlpha(255);
		if (spinning) {
			canvas.drawBitmap(backgroundBitmap, backgroundLeft, backgroundTop,
					ringPaint);
		}
		// 开始绘制线圈
		ringPaint.setStrokeWidth(arcStroke);

		// The arc starts at 100° and sweeps 340°, ending at 80°, which leaves a 20° gap centered
		// at the bottom.
		canvas.drawArc(new RectF(arcInset, arcInset, getMeasuredWidth()
				- arcInset, getMeasuredWidth() - arcInset), 100, 340, false,
				ringPaint);

		if (spinning) {
			// 开始旋转角度
			if (rotation < 0) {
				// Rotation only grows, so it turns negative only after int overflow, and this
				// reset keeps the angle positive.
				rotation = 360;
			}

			rotation += 3;
			canvas.save();
			canvas.rotate(rotation, centerX, centerY);
			canvas.drawBitmap(actionBitmap, actionLeft, actionTop, ringPaint);

			canvas.restore();
		} else {

			// 数值到达目标或正在回落时绘制呼吸光圈
			if (currentValue == targetValue || (!animating)
					&& currentValue != 0) {

				// Alpha moves 0.05 per frame, so a full fade from 0 to 1 takes 20 frames before it
				// reverses.
				if (pulseUp) {
					pulseAlpha += 0.05F;
				} else {
					pulseAlpha -= 0.05F;
				}

				if (pulseAlpha <= 0) {
					pulseAlpha = 0;

					pulseUp = true;
				}

				if (pulseAlpha >= 1) {
					pulseAlpha = 1;
					pulseUp = false;
				}

				// The outer ring peaks at alpha 51, the middle ring at 102 and the inner ring at
				// 204.
				drawRing(canvas, thinStroke, largeInset,
						(int) (pulseAlpha * 204));
				drawRing(canvas, mediumStroke, mediumInset,
						(int) (pulseAlpha * 102));
				drawRing(canvas, smallStroke, smallInset,
						(int) (pulseAlpha * 51));
			}
			// 绘制数字

			if (currentValue >= targetValue || animating) {
				// Ascent is negative, so with an ascent of -20 and a descent of 5 the baseline is
				// centerY + 7.5, which centers the text vertically.
				final int baseline = (int) (centerY - (labelPaint.descent() + labelPaint
						.ascent()) / 2);
				canvas.drawText("清理", centerX, baseline, labelPaint);
			}

			// The number shows only while falling below the target after stopWaiting; during the
			// climb the label is shown instead.
			if (currentValue < targetValue && (!animating)) {
				final int baseline = (int) (centerY - (numberPaint.descent() + numberPaint
						.ascent()) / 2);

				canvas.drawText(String.valueOf((int) currentValue), centerX,
						baseline, numberPaint);
			}

			if (animating) {
				if (currentValue < targetValue) {
					// Targets above 6 take steps of target/16, so a target of 32 rises by 2 and
					// arrives in 16 frames; smaller targets step by 1.
					currentValue += (targetValue > 6 ? targetValue / 16 : 1);
				}
			} else {
				if (currentValue > 0) {
					currentValue -= (targetValue > 6 ? targetValue / 16 : 1);
				}
			}
		}

		// This request keeps the loop running, so onDraw runs frame after frame even when nothing
		// changes.
		invalidate();

	}
}
