/*
 * Calibrates from the server's flow figures: doInBackground calls RemoteApi.queryFlow, and
 * onSuccess converts the StatsBean into four KB values for CalibrateBase.handleResponse, which
 * applies them on code 2000. Errors are reported and passed to listeners without rescheduling any
 * alarm.
 */
package com.fenneza.fm.dao.revise;

import android.os.Handler;

import com.fenneza.fm.dao.buried.BuriedReporter;
import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.dao.payload.PageDetail;
import com.fenneza.fm.dao.payload.StatsBean;
import com.fenneza.fm.dao.payload.VersionRequest;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.fm.listener.ListenerRegistry;

import java.io.File;

/** 流量校正 */
public final class FlowCalibrator extends CalibrateBase {

	private int calibrateType = 0;

	@Override
	public final Object doInBackground(int asyncTag, Handler requester, Object param) throws ServerErrorException {
		return RemoteApi.queryFlow(new VersionRequest());
	}

    @Override
    public final void onError(int asyncTag, int errorCode, Exception error) {
        BuriedReporter.reportRequestError(2,
                 null,
                 null,
                 errorCode + "",
                 File.separator + "fm" + File.separator
                         + "queryFlow");
        ListenerRegistry.notifyError(error, errorCode);
    }

	@Override
	public final void onSuccess(int asyncTag, Object receiver) {
	    StatsBean queryFlow = (StatsBean) receiver;
        // Example: startY 2048 and startX 512 give totalEnd 1536 and totalSart 2048, while flowEnd
        // and flowStart are endX and endY.
        int totalEnd = queryFlow.startY - queryFlow.startX;
        int totalSart = queryFlow.startY;
        int flowEnd = queryFlow.endX;
        int flowStart = queryFlow.endY;
        if (queryFlow.code == 2000) {
            BuriedReporter.reportReviseSuccess(2,
                          null, null, calibrateType);
        }
        handleResponse(queryFlow, totalEnd, totalSart, flowEnd, flowStart);
	}

	@Override
	public final void calibrate(PageDetail pager, int calibrateType) {
		this.calibrateType = calibrateType;
		// The page is passed as the task param, which doInBackground ignores; calibrateType is
		// only used in the success report.
		execute(pager);
	}

}
