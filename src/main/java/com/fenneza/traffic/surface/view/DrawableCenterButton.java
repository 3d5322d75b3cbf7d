/*
 * Button that centres its left compound drawable and its text together. On each draw it adds the
 * text width, the left drawable's width and the drawable padding. It then sets a left padding of
 * the width left over and shifts the canvas back by half of it. With a width of 200, text 60, icon
 * 20 and gap 10, the block is 90 wide, the padding is 110 and the shift is 55, which leaves 55 on
 * each side.
 */
package com.fenneza.traffic.surface.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.Button;

public class DrawableCenterButton extends Button {

	public DrawableCenterButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DrawableCenterButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawableCenterButton(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
        Drawable drawableLeft = drawables[0];
        // Without a left drawable the button draws as usual.
        if (drawableLeft != null) {
			CharSequence text = getText();
			TextPaint paint = getPaint();
			// Only the text width is measured, so text wider than the button gives a negative
			// padding.
			float textWidth = paint.measureText(text.toString());
			
			int gap = getCompoundDrawablePadding();
			// 文本=文字+图标+gap
			textWidth += drawableLeft.getIntrinsicWidth() + gap;
			// 这时候文本起始点是左边距，如果文本整体左移到中心，就需要设置文本的padding
			// 将padding设置到左图标位置，就是文本左边的空白处
			this.setPadding((int) (getWidth() - textWidth), 0, 0, 0);
			// Shifting back by half the padding leaves equal space on both sides of the icon and
			// text.
			canvas.translate(-(getWidth() - textWidth) / 2, 0);  // 将画布移到padding位置
		}
        }
        super.onDraw(canvas);
	}
}
