/*
 * Callback given to FmSdk.login and stored in FmState; login calls onSuccess when an access key is
 * present.
 */
package com.fenneza.fm.callback;

public interface ResultCallback {

	void onSuccess();

	void onFailure(int code, String message);

	void onMessage(String message);

	void onCancel();
}
