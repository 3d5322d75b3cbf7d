/*
 * Base view for circular drawings. It sets up its geometry and paints lazily on the first onDraw
 * call and draws nothing itself. The centre comes from the measured size, and the bounds are a
 * square whose side is the measured width.
 */
package com.fenneza.traffic.surface.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.fenneza.traffic.surface.common.DimensionUtil;

public class BaseCycleView extends View {

	/**
	 * Set on the first onDraw call, so later size changes do not recompute the centre, bounds or
	 * paints.
	 */
	boolean initialized=false;
	
	float centerX;
	float centerY;
	  
	/**
	 * Translucent white shades and stroke widths shared by every instance as static values.
	 */
	static final int dimColor=Color.parseColor("#78ffffff");
	static final int brightColor=Color.parseColor("#99ffffff");
	static float   strokeWidth=3f;
	static float   thinStrokeWidth=1.5f;
	  
	RectF bounds;
	Paint  strokePaint;
	Paint   textPaint;
	  
	public BaseCycleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BaseCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	 
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	    if(!initialized) {
	  		centerX=this.getMeasuredWidth()/2;;
	    	centerY=this.getMeasuredHeight()/2;
	    	// Both sides use the measured width, so the bounds are square even when the view is
	    	// taller or shorter than it is wide.
	    	bounds=new RectF(0, 0, this.getMeasuredWidth(), this.getMeasuredWidth());
	    	strokePaint=new Paint();
	    	strokePaint.setShader(null);
	    	strokePaint.setAntiAlias(true);
	    	strokePaint.setStyle(Paint.Style.STROKE);
                
	    	textPaint=new Paint();
	    	textPaint.setAntiAlias(true);
	    	textPaint.setColor(Color.parseColor("#FFFFFF"));
	    	textPaint.setTextAlign(Paint.Align.CENTER);
	    	textPaint.setShadowLayer(5, 0f, 0f, Color.parseColor("#4C000000"));
	    	//判断如果是dpi == 1.0f，  textSize 8 : dip.toPx(16)
	    	DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
	    	// On screens with density exactly 1.0 the text size is 8 pixels; on other screens 16
	    	// dip is converted to pixels.
	    	if(dm.density == 1.0){
	    		textPaint.setTextSize(8);
	    	}else{
	    		textPaint.setTextSize(DimensionUtil.dip.toPx(16));
	    	}
	    	initialized=true;
	    }
	}
 
	 
}
