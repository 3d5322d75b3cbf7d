/*
 * Offers an available update described by a ProductDetail, as a confirm dialog whose body shows
 * the update title and notes. Confirming closes the dialog and reports a buried event with code 1.
 * It then copies the package fields into an AppInfo, adds the app's channel and platform ids and
 * opens an UpdateProgressDialog. Cancelling reports code 2, and the process ends when forceUpdate
 * is false.
 */
package com.fenneza.traffic.surface.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenneza.fm.dao.buried.BuriedReporter;
import com.fenneza.fm.dao.buried.BuriedUpdateBean;
import com.fenneza.fm.dao.payload.ProductDetail;
import com.fenneza.traffic.surface.common.ColorPalette;
import com.fenneza.traffic.surface.common.DimensionUtil;
import com.skymobi.MP_Application;
import com.skymobi.model.AppInfo;

/**
 * 
 * 更新包信息提示对话框
 * 
 */
public final class UpdatePromptDialog extends ConfirmDialog {

	boolean forceUpdate;
	ProductDetail appInfo;
	String updateNotes;
	String updateTitle;

	public UpdatePromptDialog(Context context, boolean force, ProductDetail info) {
		super(context);
		forceUpdate = force;
		appInfo = info;
		// The notes come from info.url and the title from info.extra, and createContentView shows
		// both as they are.
		updateNotes = info.url;
		updateTitle = info.extra;
	}

	@Override
	public final ConfirmDialogInfo getInfo() {
		ConfirmDialogInfo confirmDialogInfo = new ConfirmDialogInfo(this);
		if (forceUpdate) {
			confirmDialogInfo.title = "";
			confirmDialogInfo.cancelText = "";
			confirmDialogInfo.okText = "";
		} else {
			confirmDialogInfo.title = "";
			confirmDialogInfo.cancelText = "";
			confirmDialogInfo.okText = "";
		}
		return confirmDialogInfo;
	}

	@Override
	public final void onConfirm(ConfirmDialog dialog) {
		// The dialog closes before the report and the progress dialog, so the progress dialog
		// replaces it on screen.
		dialog.cancel();
		BuriedReporter.reportWithFlag(new BuriedUpdateBean(1), 1);
		Context context = getContext();
		// Channel and platform come from MP_Application, not from the ProductDetail; every other
		// field is copied as it is.
		AppInfo info = new AppInfo();
		info.packageName = appInfo.packageName;
		info.versionCode = appInfo.versionCode;
		info.versionName = appInfo.versionName;
		info.size = appInfo.size;
		info.url = appInfo.url;
		info.md5 = appInfo.md5;
		info.channelId = MP_Application.channelId;
		info.platformId = MP_Application.platformId;
		updateNotes = info.url;
		// forceUpdate is passed on so the progress dialog can act on the same forced or optional
		// mode.
		new UpdateProgressDialog(context, forceUpdate, info).show();
	}

	@Override
	public final View createContentView() {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		layout.setPadding(DimensionUtil.dip.toPx(12), 0, DimensionUtil.dip.toPx(12), 0);

		TextView titleView = new TextView(getContext());
		titleView.setTextColor(ColorPalette.darkGray);
		titleView.setText(updateTitle);
		titleView.setGravity(Gravity.LEFT | Gravity.CENTER);
		titleView.setTextSize(17f);
		titleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		layout.addView(titleView);

		// TextUtils.isEmpty treats null as empty, so a missing url shows only the title, without
		// the notes label or the notes text.
		if (!TextUtils.isEmpty(updateNotes)) {
			TextView whatsNew = new TextView(getContext());
			whatsNew.setTextColor(ColorPalette.darkGray);
			whatsNew.setTextSize(17f);
			whatsNew.setText("");
			whatsNew.setGravity(Gravity.LEFT | Gravity.CENTER);
			whatsNew.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			layout.addView(whatsNew);

			TextView notesView = new TextView(getContext());
			notesView.setTextColor(ColorPalette.darkGray);
			notesView.setText(updateNotes);
			notesView.setGravity(Gravity.LEFT | Gravity.CENTER);
			notesView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			layout.addView(notesView);
		}
		return layout;
	}

	@Override
	public final void onCancel(ConfirmDialog dialog) {
		dialog.cancel();
		BuriedReporter.reportWithFlag(new BuriedUpdateBean(2), 1);
		// The process exits only when the update is not forced; a forced update's cancel just
		// reports and closes the dialog.
		if (!forceUpdate) {
			System.exit(0);
		}
	}
}
