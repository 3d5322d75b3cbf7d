package com.fenneza.fm.dao.revise;

import com.fenneza.fm.common.sms.SmsReceiver;
import com.fenneza.fm.common.sms.SmsSender;
import com.fenneza.fm.dao.payload.PageDetail;
import com.fenneza.fm.dao.payload.ShareLink;
import com.fenneza.fm.listener.ListenerRegistry;

import java.util.UUID;

/**
 * 一次短信校正：发出查询短信，等待运营商回复，把回复交给校正器
 */
public final class ReviseContext {

	public int reviseType;

	public SmsReceiver smsReceiver;

	public PageDetail pageDetail;

	private final DefaultCalibrator calibrator;

	ReviseContext(DefaultCalibrator calibrator) {
		this.calibrator = calibrator;
	}

	/**
	 * 没有界面接手时直接发送校正短信
	 */
	void send(PageDetail smsInfo, int type) {
		reviseType = type;
		String requestId = UUID.randomUUID().toString();
		smsReceiver = new SmsReceiver();
		smsReceiver.startListening(requestId);
		smsReceiver.setListener(this);
		pageDetail = smsInfo;
		SmsSender.sendSms(smsInfo.description, smsInfo.title, requestId);
		if (smsInfo.sections != null) {
			for (ShareLink link : smsInfo.sections) {
				SmsSender.sendSms(link.text, link.url, requestId);
			}
		}
	}

	/**
	 * 运营商回复了流量短信
	 */
	public void onReply(String body) {
		if (smsReceiver != null) {
			smsReceiver.stopListening();
		}
		calibrator.execute(reviseType, body);
	}

	/**
	 * 校正结束：status 1 成功，0 失败
	 */
	public void notifyResult(int status, int code, Exception exception) {
		if (smsReceiver != null) {
			smsReceiver.stopListening();
		}
		if (status == 1) {
			ListenerRegistry.notifySuccess();
		} else {
			ListenerRegistry.notifyError(exception, code);
		}
	}
}
