/*
 * Shows messages through one shared Toast built on the application context; later calls change its
 * text and show it again. Null or empty text is ignored. The resource and formatted variants look
 * up their string first and then go through showToast.
 */
package com.fenneza.traffic.surface.common;

import android.text.TextUtils;
import android.widget.Toast;

import com.fenneza.FmApplication;
import com.fenneza.traffic.surface.R;

public final class ToastUtil
{
	private static Toast toast;

	public static void showResToast(int resId)
	{
		showToast(FmApplication.application.getResources().getString(resId));
	}

	public static void showToast(String text)
	{
		if (!TextUtils.isEmpty(text))
		{
			// Created once with the application context.
			if (toast == null)
				toast = Toast.makeText(FmApplication.application, text, Toast.LENGTH_LONG);
			toast.setText(text);
			toast.show();
		}
	}

	public static void showFormattedToast(Object... args)
	{
		// The args fill the placeholders of that one fixed string resource.
		showToast(FmApplication.application.getResources().getString(R.string.active_home_panic_buy_tips_common, args));
	}
}
