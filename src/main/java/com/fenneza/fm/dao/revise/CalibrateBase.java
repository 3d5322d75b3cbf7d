/*
 * Shared base for calibration tasks: a subclass sends its own request, then passes the server
 * response and four KB values to handleResponse. A 2000 code applies the values through applyFlow,
 * which stores a new TrafficSnapshot and hands it to PushManager. applyFlow also clears
 * AppConfig.reviseFailed and saves the revise timestamps that CalibrateCycleReceiver later
 * compares with the cycle. A 5011 code starts a fresh CalibrateTask, and any other code notifies
 * listeners of error 2013. startTime, set through setStartTime, is the base for the elapsed time
 * that applyFlow reports.
 */
package com.fenneza.fm.dao.revise;

import android.text.TextUtils;

import com.fenneza.fm.common.AppConfig;
import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.dao.buried.BuriedReporter;
import com.fenneza.fm.dao.payload.BaseResponse;
import com.fenneza.fm.dao.payload.PageDetail;
import com.fenneza.fm.dao.payload.SmsTaskRecord;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.fm.listener.ListenerRegistry;
import com.fenneza.fm.listener.PushManager;
import com.fenneza.fm.model.TrafficSnapshot;
import com.fenneza.lib.task.AsyncRequest;
import com.fenneza.lib.statistics.PhoneIdentity;

/**
 * 各种校正方式的公共部分
 * 
 */
public abstract class CalibrateBase extends AsyncRequest {

    /**
     * 校正动作
     * 
     * @param pager
     * @param calibrateType
     */
    public abstract void calibrate(PageDetail pager, int calibrateType);

    private long startTime = 0;
    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * 将校对结果应用到系统流量中，这里全部以KB做单位
     */
    protected final void applyFlow(int totalEnd, int totalSart, int flowEnd, int flowStart) {
        // A totalSart of -1 marks an unknown start and becomes 0. The values are multiplied as
        // longs, so 3,000,000 KB gives 3,072,000,000 bytes without int overflow.
        TrafficSnapshot snap = null;
        if (totalSart == -1) {
            // new snapshot
            snap = new TrafficSnapshot(
                    PhoneIdentity.getSubscriberId(), 0L,
                    totalEnd * 1024L, flowStart * 1024L,
                    flowEnd * 1024L);
        } else {
            snap = new TrafficSnapshot(
                    PhoneIdentity.getSubscriberId(), totalSart * 1024L,
                    totalEnd * 1024L, flowStart * 1024L,
                    flowEnd * 1024L);
        }
        // The free state follows flowStart: any positive value sets it, and 0 or below clears it.
        if (flowStart > 0) {
            AppPreferences.setFreeSate(true);
        } else {
            AppPreferences.setFreeSate(false);
        }
        PushManager.getInstance();
        AppPreferences.recordTotalTraffic(snap);
        int millis = (int) (System.currentTimeMillis() - startTime);
        BuriedReporter.reportAutoReviseTime(millis);
        PushManager.getInstance();
        PushManager.handleTraffic(snap);
        // 校准成功：清除失败标记，记录校准时间
        AppConfig.reviseFailed = false;
        long now = System.currentTimeMillis();
        AppPreferences.saveReviseTimeStamp(now);
        AppPreferences.saveLastReviseClickTime(now);
        ListenerRegistry.notifySuccess();
        AppPreferences.saveReviseSetState();
    }

    protected final void handleResponse(BaseResponse rets, int totalEnd, int totalSart, int flowEnd, int flowStart) {
        if (rets.code == 5011) {
            CalibrateTask calibrateTask = new CalibrateTask();
            calibrateTask.execute(3);
        } else if (rets.code == 2000) {
            if (rets instanceof SmsTaskRecord) {
                SmsTaskRecord flush = (SmsTaskRecord) rets;
                // A null or empty number skips saving; otherwise the number and enabled are stored
                // joined by #$#.
                if (!TextUtils.isEmpty(flush.number)) {
                    AppPreferences.saveSmsContentMode(flush.number + "#$#"
                            + flush.enabled);
                }
            }
            applyFlow(totalEnd, totalSart, flowEnd, flowStart);
        } else {
        	ServerErrorException exception = new ServerErrorException(2013);
			ListenerRegistry.notifyError(exception, exception.getErrorCode());
        }
    }

}
