/*
 * Turns PushManager's progress for a code request into changes to its PhoneVerifyDialog's hint,
 * code field and ok button, and ends by closing the dialog and reporting success.
 */
package com.fenneza.traffic.surface.view.dialog;

import com.fenneza.fm.listener.StateListener;

final class VerifyCallback implements StateListener {
	
	final PhoneVerifyDialog owner;
	
	VerifyCallback(PhoneVerifyDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void onStart() {
		owner.showHint("正在获取校验码");
	}

	@Override
	public final void onFail(int code, String message) {
		// 2001 and 2002 are network connection failures
		if (code != 2001 && code != 2002) {
			owner.showHint(message);
		} else {
			owner.showHint("网络连接失败");
		}
		// With the counter at 1, the next countdown tick reaches zero and enables the verify
		// button again.
		owner.countdown = 1;
		owner.okButton.setSelected(false);
	}

	@Override
	public final void onMessage(String message) {
		if (owner.codeEdit != null) {
			owner.codeEdit.setText(message);
		}
		if (owner.okButton != null) {
			owner.okButton.setSelected(true);
		}
		owner.showHint("正在校验");
	}

	@Override
	public final void onEnd() {
		try {
			// Any exception from cancel is swallowed, so onVerifySuccess still runs.
			owner.cancel();
		} catch (Exception e) {
		}
		owner.onVerifySuccess();
	}

}
