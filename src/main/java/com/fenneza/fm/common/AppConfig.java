/*
 * Holds mutable static app-wide state: a key string, state codes 0 and 1, revise flags and a
 * listener.
 */
package com.fenneza.fm.common;

import com.fenneza.fm.listener.StateListener;

public final class AppConfig {

	public static String autoReviseFailedKey = "auto_revise_is_faild";

	public static int stateIdle = 0;

	public static int stateActive = 1;

	public static boolean reviseFailed = false;

	public static boolean reviseRunning = false;

	public static StateListener account;
}
