/*
 * A confirm dialog that shows the saved announcement text from AppPreferences under a fixed title
 * and a single button. Its content is read each time the params are built. Confirming only closes
 * it.
 */
package com.fenneza.traffic.surface;

import android.content.Context;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialog2;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogParams;

final class NoticeDialog extends ConfirmDialog2 {
    final StrategyActivity activity;

    NoticeDialog(final StrategyActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final ConfirmDialogParams createParams() {
        ConfirmDialogParams params = new ConfirmDialogParams(this);
        params.title = "最新公告";
        params.buttonText = "知道了";
        params.content = AppPreferences.getAnnouncementContent();
        // The alignment value is passed through unchanged to ConfirmDialog2.
        params.alignment = 2;
        return params;
    }

    @Override
    public final void onConfirm() {
        this.dismiss();
    }
}
