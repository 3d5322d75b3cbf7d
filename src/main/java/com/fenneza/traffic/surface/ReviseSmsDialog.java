/*
 * Confirmation dialog shown before a calibration SMS is sent. It holds the ReviseContext, the
 * revise type and the page details needed to send later. Confirming closes the dialog and does the
 * sending. Cancelling closes it and reports failure to the ReviseContext, using error code 2018.
 */
package com.fenneza.traffic.surface;

import android.content.Context;
import android.view.View;

import com.fenneza.fm.common.sms.SmsReceiver;
import com.fenneza.fm.common.sms.SmsSender;
import com.fenneza.fm.dao.payload.PageDetail;
import com.fenneza.fm.dao.payload.ShareLink;
import com.fenneza.fm.dao.revise.ReviseContext;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialog;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogInfo;

import java.util.Iterator;
import java.util.UUID;

final class ReviseSmsDialog extends ConfirmDialog {
    final ReviseResultListener outer;
    private final ReviseContext reviseRecord;
    private final int reviseType;
    private final PageDetail smsInfo;

    ReviseSmsDialog(final ReviseResultListener outer, Context context, ReviseContext task, int reviseType, PageDetail smsInfo) {
        super(context);
        this.outer = outer;
        this.reviseRecord = task;
        this.reviseType = reviseType;
        this.smsInfo = smsInfo;
    }

    @Override
    public final ConfirmDialogInfo getInfo() {
        ConfirmDialogInfo info = new ConfirmDialogInfo(this);
        info.message = "主人,你现在需要向运营商发送一条短信进行校准，短信不收取任何费用";
        info.title = "短信发送提示";
        return info;
    }

    @Override
    public final void onConfirm(ConfirmDialog dialog) {
        // The dialog is closed before any SMS work starts.
        dialog.cancel();
        // Same steps and order as the direct path in ReviseResultListener.onRevise: register
        // the receiver, then send the main message and each section under one request id.
        reviseRecord.reviseType = this.reviseType;
        String requestId = UUID.randomUUID().toString();
        reviseRecord.smsReceiver = new SmsReceiver();
        reviseRecord.smsReceiver.startListening(requestId);
        reviseRecord.smsReceiver.setListener(reviseRecord);
        reviseRecord.pageDetail = this.smsInfo;
        SmsSender.sendSms(this.smsInfo.description, this.smsInfo.title, requestId);
        if (this.smsInfo.sections != null && this.smsInfo.sections.size() > 0) {
            ShareLink link;
            for (Iterator<ShareLink> iterator = this.smsInfo.sections.iterator(); iterator.hasNext(); SmsSender.sendSms(link.text, link.url, requestId)) {
                link = iterator.next();
            }
        }

    }

    @Override
    public final View createContentView() {
        // No custom view is supplied; only the message and title from getInfo are set.
        return null;
    }

    @Override
    public final void onCancel(ConfirmDialog dialog) {
        dialog.cancel();
        // The exception exists only to carry code 2018. Its code and the exception itself are
        // passed to notifyResult, with 0 as the first argument.
        ServerErrorException exception = new ServerErrorException(2018);
        reviseRecord.notifyResult(0, exception.getErrorCode(), exception);
    }
}
