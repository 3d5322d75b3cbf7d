/*
 * Base checked exception holding an integer error code, readable through getCode or getErrorCode.
 * Subclasses override show to display the error; the default reports nothing shown.
 */
package com.fenneza.fm.error;

import android.content.Context;

import java.io.PrintStream;

public class ServiceException extends Exception {

	protected String message;

	private int errorCode;

	public ServiceException() {
		super();
	}

	public ServiceException(int code) {
		errorCode = code;

	}

	public final int getCode() {
		return errorCode;
	}

	/**
	 * 页面直接显示消息，返回值表示该消息是否已显示
	 * 
	 * @param context
	 */
	public boolean show(Context context) {
		return false;
	}

	public final int getErrorCode() {
		return errorCode;
	}

	@Override
	public void printStackTrace(PrintStream s) {
		// The code is written just before the trace, with no line break between them.
		s.append("错误码：" + errorCode);
		super.printStackTrace(s);
	}
}
