/*
 * Looks up the calibration mode and starts the matching calibrator. doInBackground marks
 * AppConfig.reviseFailed, then picks a PageDetail from the cache or from RemoteApi.queryMode,
 * depending on whether the cached one has expired. onSuccess reschedules the cycle alarm and, for
 * code 2000, hands the page to FlowCalibrator or DefaultCalibrator, whose applyFlow later clears
 * the flag. A timeout or an error reports the queryMode failure to BuriedReporter and to
 * listeners.
 */
package com.fenneza.fm.dao.revise;

import android.os.Handler;

import com.fenneza.fm.common.AlarmUtils;
import com.fenneza.fm.common.AppConfig;
import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.dao.buried.BuriedReporter;
import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.dao.payload.ClientTypeRequest;
import com.fenneza.fm.dao.payload.PageDetail;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.fm.listener.ListenerRegistry;
import com.fenneza.lib.task.AsyncRequest;
import com.fenneza.traffic.surface.R;
import com.fenneza.traffic.surface.common.ToastUtil;

import java.io.File;

/**
 * 查询校正模式，并启动对应的校正
 */
public final class CalibrateTask extends AsyncRequest {

	private int calibrateType = 0;
	/**
	 * Passed to the chosen calibrator through setStartTime as the base of the elapsed time it
	 * reports.
	 */
	public long startTime = 0;//计时：校正开始的时间

	/**
	 * reviseFailed is set at the start. This class clears it on a 5017 result; a calibration
	 * applied clears it in CalibrateBase.applyFlow.
	 */
	@Override
	public final Object doInBackground(int asyncTag, Handler requester, Object param) {
		startTime = System.currentTimeMillis();
		AppConfig.reviseFailed = true;
		this.calibrateType = asyncTag;
		PageDetail response = null;
		// Cache not expired: a cached 2000 page is used as is. Otherwise the server is asked: a
		// 2000 page is cached and returned, 5017 is returned as is, and anything else or a request
		// failure returns null.
		if (!AppPreferences.isTrafficReviseExpired()) {
			// 优先使用本地的校正参数
			response = AppPreferences.getTrafficReviseResponse();
			if (response != null && response.code == 2000)
				return response;
			try {
				response = RemoteApi.queryMode(new ClientTypeRequest());
				if (response != null && response.code == 2000) {
					AppPreferences.saveReviseResponse(response);
					return response;
				}
				if (response.code == 5017) {
					return response;
				}
			} catch (ServerErrorException e) {
				return null;
			}
			response = null;
		} else {
			// Cache expired: the server answer wins when it is 2000 and is then cached, and 5017
			// is returned as is. Other codes and request failures fall back to the expired cached
			// page, which may be null.
			try {
				// 查询校正模式
				response = RemoteApi.queryMode(new ClientTypeRequest());
				if (response != null && response.code == 2000) {
					AppPreferences.saveReviseResponse(response);
				} else if (response.code != 5017) {
					response = AppPreferences.getTrafficReviseResponse();
				}
			} catch (ServerErrorException e) {
				// 请求失败时使用本地数据
				response = AppPreferences.getTrafficReviseResponse();
			}
		}
		return response;
	}

	@Override
	public final void onTimeout(int param) {
		ServerErrorException e = new ServerErrorException(2022);
		BuriedReporter.reportRequestError(2,
				null,
				null,
				e.getErrorCode() + "",
				File.separator + "fm" + File.separator
						+ "queryMode");
		ListenerRegistry.notifyError(e, e.getErrorCode());
	}

	@Override
	public final void onError(int asyncTag, int errorCode, Exception error) {
		BuriedReporter.reportRequestError(2,
				null,
				null,
				errorCode + "",
				File.separator + "fm" + File.separator
						+ "queryMode");

		if (errorCode != 2002 && errorCode != 2001) {
			ListenerRegistry.notifyError(error, errorCode);
		} else {
			ListenerRegistry.notifyError(error, errorCode);
		}

		// The cycle alarm is always cancelled here, but it is set again only when the cycle is at
		// most 1728000000 ms.
		AlarmUtils.cancelAlarm(421566, CalibrateCycleReceiver.alarmAction);
		if (AppPreferences.getReviseTimeCycle() <= 1728000000L) {
			AlarmUtils.setAlarm(AppPreferences.getReviseTimeCycle(), 421566,
					CalibrateCycleReceiver.alarmAction);
		}
	}

	@Override
	public final void onSuccess(int asyncTag, Object receiver) {
		PageDetail pager = (PageDetail) receiver;
		AlarmUtils.cancelAlarm(421566, CalibrateCycleReceiver.alarmAction);

		// Only 5017 clears reviseFailed here. After any other non-2000 page it stays set, which
		// keeps CalibrateCycleReceiver from starting runs until a calibration is applied.
		if (pager.code == 5017) {
			ToastUtil.showResToast(R.string.auto_adjust_not_support);
			AppConfig.reviseFailed = false;
		} else if (pager.code != 2000) {
			if (AppPreferences.getReviseTimeCycle() <= 1728000000L) {
				AlarmUtils.setAlarm(AppPreferences.getReviseTimeCycle(),
						421566, CalibrateCycleReceiver.alarmAction);
				ServerErrorException e = new ServerErrorException(2013);
				ListenerRegistry.notifyError(e, e.getErrorCode());
			}
		} else if (AppPreferences.getReviseTimeCycle() <= 1728000000L) {
			AlarmUtils.setAlarm(AppPreferences.getReviseTimeCycle(), 421566,
					CalibrateCycleReceiver.alarmAction);
			BuriedReporter.reportReviseMode(pager.code3, pager.title, pager.description, calibrateType);
			CalibrateBase calibrator;
			// code3 2 selects FlowCalibrator; 1 and every other value select DefaultCalibrator.
			switch (pager.code3) {
			case 1:
				calibrator = new DefaultCalibrator();
				break;
			case 2:
				calibrator = new FlowCalibrator();
				break;
			default:
				calibrator = new DefaultCalibrator();
				break;
			}
			calibrator.calibrate(pager, calibrateType);
			calibrator.setStartTime(startTime);
		}
	}

}
