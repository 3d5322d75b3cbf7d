package com.fenneza.traffic.surface.common;

import android.text.TextUtils;
import android.widget.Toast;

import com.fenneza.FmApplication;
import com.fenneza.traffic.surface.R;

public final class ToastUtil
{
	/**
	 * One Toast is reused for every message, so a new text replaces the one showing instead of
	 * queueing behind it.
	 */
	private static Toast toast;

	public static void showResToast(int paramInt)
	{
		showToast(FmApplication.application.getResources().getString(paramInt));
	}

	public static void showToast(String paramString)
	{
		// Null or empty text shows nothing.
		if (!TextUtils.isEmpty(paramString))
		{
			// Created once with the application context; duration 1 is Toast.LENGTH_LONG.
			if (toast == null)
				toast = Toast.makeText(FmApplication.application, paramString, 1);
			toast.setText(paramString);
			toast.show();
		}
	}

	public static void showFormattedToast(Object... paramArrayOfObject)
	{
		showToast(FmApplication.application.getResources().getString(R.string.active_home_panic_buy_tips_common, paramArrayOfObject));
	}
}
