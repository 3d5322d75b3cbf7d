package com.fenneza.fm.error;

import android.content.Context;
import android.widget.Toast;

/**
 * 页面直接显示消息
 */
public final class ToastException extends ServiceException {


	/**
	 * Reports the message as shown only when there is one and its toast appears.
	 */
	@Override
	public final boolean show(Context context) {

		if (message != null) {
			Toast.makeText(context, this.message, Toast.LENGTH_LONG).show();
		}
		return message != null;

	}
}
