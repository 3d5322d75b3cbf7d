/*
 * Holds one shared ErrorHandler in a public static field, null until assigned.
 */
package com.fenneza.fm.error;

/**
 * 统一处理错误
 */
public final class ErrorHolder {

	public static ErrorHandler handler;
}
