package com.fenneza.fm.dao.revise;

import android.os.Handler;
import android.text.TextUtils;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.common.sms.SmsUsageParser;
import com.fenneza.fm.common.sms.SmsUsageResult;
import com.fenneza.fm.common.sms.UsageUnitConverter;
import com.fenneza.fm.dao.payload.PageDetail;
import com.fenneza.fm.dao.payload.StatsBean;
import com.fenneza.fm.dao.payload.VersionRequest;
import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.fm.listener.ListenerRegistry;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * 短信校正：向运营商发查询短信（有界面接手时由界面发送），
 * 按服务器给出的短信模板读出回复中的流量（KB）并应用
 */
public final class DefaultCalibrator extends CalibrateBase {

	private static final String[] KEYS = { "totalFlow", "usedFlow", "remainFlow", "freeTotalFlow", "freeUsedFlow",
			"freeRemainFlow" };

	@Override
	public final void calibrate(PageDetail pager, int calibrateType) {
		ReviseContext context = new ReviseContext(this);
		if (!ListenerRegistry.notifyRevise(context, pager, calibrateType)) {
			context.send(pager, calibrateType);
		}
	}

	/**
	 * param 是运营商的回复。没有保存的模板时先向服务器取
	 */
	@Override
	public final Object doInBackground(int taskId, Handler handler, Object param) throws ServerErrorException {
		String mode = AppPreferences.getSmsContentMode();
		if (TextUtils.isEmpty(mode) || AppPreferences.isSmsContentModeExpired()) {
			StatsBean rule = RemoteApi.queryFlow(new VersionRequest());
			if (rule.code != 2000 || TextUtils.isEmpty(rule.number)) {
				throw new ServerErrorException(2010);
			}
			mode = rule.number + "#$#" + rule.enabled;
			AppPreferences.saveSmsContentMode(mode);
		}
		String[] parts = mode.split("#\\$#");
		Map<String, Integer> values = SmsUsageParser.parseUsage((String) param, parts[0], KEYS);
		if (values.isEmpty()) {
			throw new ServerErrorException(2007);
		}
		SmsUsageResult usage = new SmsUsageResult();
		for (Map.Entry<String, Integer> entry : values.entrySet()) {
			try {
				Field field = SmsUsageResult.class.getDeclaredField(entry.getKey());
				field.setAccessible(true);
				field.set(usage, entry.getValue());
			} catch (Exception e) {
				throw new ServerErrorException(2007);
			}
		}
		usage.setUnit(Byte.parseByte(parts[1]));
		UsageUnitConverter.convert(usage);
		StatsBean result = new StatsBean();
		result.code = 2000;
		result.startY = usage.getTotalFlow();
		result.startX = usage.getRemainFlow() > 0 ? usage.getRemainFlow() : usage.getTotalFlow() - usage.getUsedFlow();
		result.endY = usage.getFreeTotalFlow();
		result.endX = usage.getFreeUsedFlow() > 0 ? usage.getFreeUsedFlow()
				: Math.max(0, usage.getFreeTotalFlow() - usage.getFreeRemainFlow());
		return result;
	}

	@Override
	public final void onError(int taskId, int errorCode, Exception error) {
		ListenerRegistry.notifyError(error, errorCode);
	}

	@Override
	public final void onSuccess(int taskId, Object result) {
		StatsBean flow = (StatsBean) result;
		handleResponse(flow, flow.startY - flow.startX, flow.startY, flow.endX, flow.endY);
	}
}
