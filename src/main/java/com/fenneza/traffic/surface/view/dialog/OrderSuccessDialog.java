/*
 * Gives CommonTextDialog its order-result texts, chosen by the showReward flag, and closes itself
 * by cancelling when its button is tapped.
 */
package com.fenneza.traffic.surface.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.fenneza.fm.common.AppPreferences;

public final class OrderSuccessDialog extends CommonTextDialog {
	
	private boolean showReward;
	
	private int reward;

	public OrderSuccessDialog(Context context,boolean showReward,int reward) {
		super(context);
		this.showReward=showReward;
		this.reward=reward;
	}

	public TextDialogParams createParams() {
		TextDialogParams dialogParams = new TextDialogParams();
		if (showReward) {
			if (!TextUtils.isEmpty(AppPreferences
					.getEncodedPhoneNum())) {
				// The title needs both showReward and a non-empty stored encoded phone number; a
				// reward of 5 is appended as the digit 5.
				dialogParams.title = "本次订购返利" + reward + "";
			}
			dialogParams.message = "流量订购成功，预计10分钟内到帐，请查收短信。如遇长时间未到帐，请联系客服： 4000000000";
			dialogParams.buttonText = "";
		} else {
			dialogParams.title = "";
			dialogParams.message = "";
			dialogParams.buttonText = "";
		}
		int gravity = this.getContentGravity();

		return dialogParams;
	}

	public void dismissDialog(Dialog dialog) {
		// This calls cancel rather than dismiss, so any cancel listener also runs; a dialog that
		// is not showing is left alone.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}

	public int getContentGravity() {
		return showReward ? Gravity.LEFT : Gravity.CENTER;
	}
}
