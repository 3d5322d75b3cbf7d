/*
 * Receives the status of the phone-binding request started by RegisterActivity and reports each
 * stage with a toast. On success it stops the code countdown and, in new flow mode, clears this
 * month's cached push list and fetches it again. It then closes the activity.
 */
package com.fenneza.traffic.surface;

import com.fenneza.FmApplication;
import com.fenneza.fm.dao.push.PushFetchTask;
import com.fenneza.fm.listener.StateListener;
import com.fenneza.lib.statistics.PhoneIdentity;
import com.fenneza.traffic.surface.common.ToastUtil;

import java.util.Calendar;
import java.util.GregorianCalendar;

final class BindCallback implements StateListener {
    final RegisterActivity activity;

    BindCallback(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        ToastUtil.showToast("正在获取校验码");
    }

    @Override
    public final void onMessage(String info) {
    }

    @Override
    public final void onFail(int code, String message) {
        // Codes 2001 and 2002 share one fixed network-failure text; any other code shows the
        // message it came with.
        if (code != 2001 && code != 2002) {
            ToastUtil.showToast(message);
        } else {
            ToastUtil.showToast("网络连接失败");
        }

    }

    @Override
    public final void onEnd() {
        // Stopping the timer first keeps CountdownTask from posting to the handler after the
        // activity has finished.
        this.activity.codeTimer.cancel();
        ToastUtil.showToast("绑定成功！");
        if (NewFlowShopActivity.newFlowMode) {
            ActiveHomeActivity.needsPagerReload = true;
            GregorianCalendar calendar = new GregorianCalendar();
            // Calendar.MONTH is zero-based, so 1 is added; the month is not zero-padded, so March
            // gives "_3" and not "_03" in the file name.
            int month = calendar.get(Calendar.MONTH) + 1;
            int year = calendar.get(Calendar.YEAR);
            // The file name is built from year, month, a fixed key and the subscriber id, so it
            // removes only the current subscriber's file for this month.
            FmApplication.application.deleteFile((new StringBuilder(String.valueOf(year))).append("_").append(month).append("NEW_PUSH_LIST_KEY").append(PhoneIdentity.getSubscriberId()).toString());
            PushFetchTask fetchTask = new PushFetchTask();
            fetchTask.execute(0);
        }

        this.activity.finish();
    }
}
