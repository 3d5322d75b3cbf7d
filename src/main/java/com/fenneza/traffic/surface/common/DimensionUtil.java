package com.fenneza.traffic.surface.common;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * 尺寸换算：dip.toPx(10) 是 10dp 的像素数，sp.toPx(14) 是 14sp 的像素数
 */
public final class DimensionUtil {

	public static final DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

	public static final Unit dip = new Unit(TypedValue.COMPLEX_UNIT_DIP);

	public static final Unit sp = new Unit(TypedValue.COMPLEX_UNIT_SP);

	public static final class Unit {

		private final int unit;

		Unit(int unit) {
			this.unit = unit;
		}

		public int toPx(float value) {
			return Math.round(TypedValue.applyDimension(unit, value, displayMetrics));
		}
	}
}
