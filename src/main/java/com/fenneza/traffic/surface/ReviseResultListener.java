/*
 * Handles MoreActivity's calibration callbacks. Success and failure both unregister the
 * "moreAudioRevise" push listener and refresh the summary text. The revise row is hidden on
 * success and shown again on failure. onRevise sends the calibration SMS at once, or when
 * SmsConfirm requires it, shows a ReviseSmsDialog that sends it after the user confirms.
 */
package com.fenneza.traffic.surface;

import android.view.View;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.common.sms.SmsSender;
import com.fenneza.fm.dao.payload.PageDetail;
import com.fenneza.fm.dao.payload.ShareLink;
import com.fenneza.fm.dao.revise.ReviseContext;
import com.fenneza.fm.listener.PushManager;
import com.fenneza.fm.listener.ResultListener;
import com.fenneza.fm.common.sms.SmsReceiver;
import com.fenneza.traffic.surface.common.SmsConfirm;
import com.fenneza.traffic.surface.common.ToastUtil;

import java.util.Iterator;
import java.util.UUID;

final class ReviseResultListener implements ResultListener {
    final MoreActivity activity;

    ReviseResultListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int actionType) {
        // Only action type 1 is handled; any other value is ignored.
        if (actionType == 1) {
            PushManager.getInstance();
            PushManager.unregister("moreAudioRevise");
            ToastUtil.showToast("校准成功");
            this.activity.summaryText.setText(AppPreferences.getLastReviseDescription());
            this.activity.reviseRow.setVisibility(View.GONE);
        }

    }

    @Override
    public final void onResultError(int what, String errDescription) {
        PushManager.getInstance();
        PushManager.unregister("moreAudioRevise");
        this.activity.summaryText.setText(AppPreferences.getLastReviseDescription());
        this.activity.reviseRow.setVisibility(View.VISIBLE);
        // Error 2023 shows the description it came with; all other errors show one fixed text.
        if(what == 2023) {
            ToastUtil.showToast(errDescription);
        } else {
            ToastUtil.showToast("校准失败");
        }

    }

    @Override
    public final boolean onRevise(ReviseContext task, PageDetail smsInfo, int reviseType) {
        if (SmsConfirm.isRequired()) {
            ReviseSmsDialog dialog = new ReviseSmsDialog(this, activity, task, reviseType, smsInfo);
            dialog.leftAlign = true;
            dialog.show();
        } else {
            // The receiver is created and listening under the new request id before any SMS goes
            // out. The main message and every section are then sent with that same id.
            task.reviseType = reviseType;
            String requestId = UUID.randomUUID().toString();
            task.smsReceiver = new SmsReceiver();
            task.smsReceiver.startListening(requestId);
            task.smsReceiver.setListener(task);
            task.pageDetail = smsInfo;
            SmsSender.sendSms(smsInfo.description, smsInfo.title, requestId);
            if (smsInfo.sections != null && smsInfo.sections.size() > 0) {
                ShareLink link;
                // The for-update clause sends each section's text to its url just after next()
                // assigns it, in list order.
                for (Iterator<ShareLink> iterator = smsInfo.sections.iterator(); iterator.hasNext(); SmsSender.sendSms(link.text, link.url, requestId)) {
                    link = iterator.next();
                }
            }
        }

        // Returns true on both paths, whether the SMS is sent now or deferred to the dialog.
        return true;
    }
}
