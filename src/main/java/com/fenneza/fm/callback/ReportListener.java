/*
 * Receives the token, retry flag, type and silent flag decoded from a push code when
 * FmSdk.onPushInfo sees it change.
 */
package com.fenneza.fm.callback;

public interface ReportListener {

	void onReport(String token, boolean retry, Class<?> type, boolean silent);

}
