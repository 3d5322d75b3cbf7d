/*
 * Single-button dialog for TrafficBankHomeActivity that shows the announcement text kept in
 * AppPreferences, which BankHomeConfigLoader writes; the button only dismisses it.
 */
package com.fenneza.traffic.surface;

import android.content.Context;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialog2;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogParams;

/**
 * Shows the stored announcement.
 */
final class AnnouncementDialog extends ConfirmDialog2 {

    final TrafficBankHomeActivity activity;

    AnnouncementDialog(TrafficBankHomeActivity pActivity, Context context) {
        super(context);
        activity = pActivity;
    }

    @Override
    public void onConfirm() {
        dismiss();
    }

    @Override
    public ConfirmDialogParams createParams() {
        ConfirmDialogParams params = new ConfirmDialogParams(this);

        params.title = "最新公告";

        params.buttonText = "知道了";

        // The content is read when the params are built, so the dialog shows whatever was stored
        // last, which may be null after a reply with no tags.
        params.content = AppPreferences.getAnnouncementContent();

        params.alignment = 2;
        return params;
    }
}
