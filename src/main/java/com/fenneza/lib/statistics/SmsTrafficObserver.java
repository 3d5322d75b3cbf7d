/*
 * Handles SMS reported by the base observer. Messages from senders starting with one of four
 * service numbers are parsed with a stored template into six usage figures and converted by
 * UsageUnitConverter. When the usage looks valid, the result is sent to the service handler as a
 * TrafficSnapshot with arg1 5000, and ServiceMessageHandler stores it.
 */
package com.fenneza.lib.statistics;

import android.content.ContentResolver;
import android.os.Message;
import android.text.TextUtils;

import com.fenneza.fm.common.AppConfig;
import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.common.sms.SmsSchedule;
import com.fenneza.fm.common.sms.SmsUsageParser;
import com.fenneza.fm.common.sms.SmsUsageResult;
import com.fenneza.fm.common.sms.UsageUnitConverter;
import com.fenneza.fm.listener.PushManager;
import com.fenneza.fm.model.TrafficSnapshot;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;

/**短信内容校准流量精灵*/
final class SmsTrafficObserver extends com.fenneza.fm.common.sms.SmsObserver {
	final StatisticsService service;

	SmsTrafficObserver(StatisticsService s, ContentResolver r) {
		super(r);
		this.service = s;
	}

	@Override
	public final boolean onSmsFound(SmsSchedule e) {
		boolean unit = true;
		PushManager.getInstance();
		// Nothing is parsed while AppConfig.reviseFailed is set.
		if (!AppConfig.reviseFailed
				&& (e.sender.startsWith("10086")
						|| e.sender.startsWith("10000")
						|| e.sender.startsWith("10010") || e.sender
							.startsWith("10001"))) {
			String str = AppPreferences.getSmsContentMode();
			if (!TextUtils.isEmpty(str)) {
				try {
					// The stored mode holds a template and a unit byte separated by "#$#". If the
					// unit part is missing or not numeric, an exception is thrown and the outer
					// catch drops the message.
					String[] str1 = str.split("#\\$#");
					String ss = str1[0];
					Byte fUnit = Byte.parseByte(str1[1]);
					Map<String, Integer> map = SmsUsageParser
							.parseUsage(e.body,ss
											, new String[] { "totalFlow",
															"usedFlow",
															"remainFlow",
															"freeTotalFlow",
															"freeUsedFlow",
															"freeRemainFlow" });
					SmsUsageResult usageResult = new SmsUsageResult();
					Iterator<String> it = map.keySet().iterator();
					// Copies each parsed value into the SmsUsageResult field of the same name
					// through reflection; keys with no matching field are skipped silently.
					while (it.hasNext()) {
						String key = it.next();
						Integer value = map.get(key);
						try {
							Field f = usageResult.getClass().getDeclaredField(
									key);
							f.setAccessible(true);
							f.set(usageResult, value);
						} catch (Exception ex) {

						}
					}
					usageResult.setUnit(fUnit.byteValue());
					UsageUnitConverter.convert(usageResult);
					TrafficSnapshot snapshot;
					int usedFlow = usageResult.getUsedFlow();
					int totalFlow = usageResult.getTotalFlow();
					int remainFlow = usageResult.getRemainFlow();
					int freeRemainFlow =usageResult.getFreeRemainFlow();
					// A snapshot is sent only when used or total traffic is positive; negative
					// figures are clamped to zero first.
					if ((usedFlow > 0) || (totalFlow > 0)) {
						if (remainFlow < 0) {
							remainFlow = 0;
						}
						if (freeRemainFlow < 0) {
							freeRemainFlow = 0;
						}
						if (usedFlow < 0) {
							usedFlow = 0;
						}
						if (totalFlow < 0) {
							totalFlow = 0;
						}
						// Each converted figure is multiplied by 1024 in long arithmetic: a
						// totalFlow of 2048 becomes 2,097,152.
						snapshot = new TrafficSnapshot(PhoneIdentity.getSubscriberId(),
								totalFlow * 1024l, usedFlow * 1024l,
								remainFlow * 1024l, freeRemainFlow * 1024l);
						Message msg = new Message();
						msg.obj = snapshot;
						msg.arg1 = 5000;
						service.handler.sendMessage(msg);
					}
				} catch (Exception ex) {

				}
			}
		}
		// The result is true on every path, including messages that were skipped or failed to
		// parse.
		return unit;
	}
}
