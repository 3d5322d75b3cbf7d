package com.fenneza.fm.common.sms;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.fenneza.FmApplication;
import com.fenneza.fm.dao.revise.ReviseContext;
import com.fenneza.fm.error.ServerErrorException;

/**
 * 校正短信的接收器：监听本次请求的短信发送结果和运营商的回复
 */
public final class SmsReceiver extends BroadcastReceiver {

	private String requestId;

	private ReviseContext listener;

	public void startListening(String requestId) {
		this.requestId = requestId;
		IntentFilter filter = new IntentFilter(SmsSender.SENT_ACTION);
		filter.addAction(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
		if (Build.VERSION.SDK_INT >= 33) {
			FmApplication.application.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
		} else {
			FmApplication.application.registerReceiver(this, filter);
		}
	}

	public void setListener(ReviseContext listener) {
		this.listener = listener;
	}

	public void stopListening() {
		try {
			FmApplication.application.unregisterReceiver(this);
		} catch (IllegalArgumentException e) {
			// 已经停止
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (listener == null) {
			return;
		}
		if (SmsSender.SENT_ACTION.equals(intent.getAction())) {
			if (requestId != null && requestId.equals(intent.getStringExtra(SmsSender.EXTRA_REQUEST_ID))
					&& getResultCode() != Activity.RESULT_OK) {
				ServerErrorException error = new ServerErrorException(2008);
				listener.notifyResult(0, error.getErrorCode(), error);
			}
		} else {
			StringBuilder body = new StringBuilder();
			String sender = null;
			for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
				sender = message.getOriginatingAddress();
				body.append(message.getMessageBody());
			}
			if (sender != null && sender.startsWith("100")) {
				listener.onReply(body.toString());
			}
		}
	}
}
