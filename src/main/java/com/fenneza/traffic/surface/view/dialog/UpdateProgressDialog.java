/*
 * Shows download progress for an app update inside a ConfirmDialog with no buttons, and acts on
 * the download as soon as it is constructed. The constructor registers the dialog as a
 * DownloadStarter listener and starts, restarts or installs according to the AppInfo state;
 * cancelling removes the listener. handleUpdateMessage then updates the bar and the percentage.
 * When the current app reaches state 2, 3 or 4, it swaps this dialog for a ConfirmPromptDialog.
 */
package com.fenneza.traffic.surface.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenneza.traffic.surface.R;
import com.fenneza.traffic.surface.common.ToastUtil;
import com.skymobi.MP_Application;
import com.skymobi.model.AppInfo;
import com.skymobi.download.DownloadManager;
import com.skymobi.download.DownloadListener;
import com.skymobi.download.DownloadStarter;
import com.skymobi.util.FileHashUtil;

import java.io.File;

public final class UpdateProgressDialog extends ConfirmDialog implements
		DialogInterface.OnCancelListener, DownloadListener {

	boolean retryable;

	LayoutInflater inflater;

	ProgressBar progressBar;
	TextView numText;

	public UpdateProgressDialog(final Context context, final boolean retryable,
			final AppInfo appInfo) {
		super(context);
		this.retryable = retryable;
		this.inflater = LayoutInflater.from(context);
		this.setOnCancelListener(this);
		DownloadStarter.addListener(this);
		// Downloads and installs use the application context, not the dialog's context.
		final Context ctx = MP_Application.context;
		switch (appInfo.getState()) {
		case -1: {
			// State -1 restarts only when DownloadStarter allows it; states not listed in this
			// switch start nothing.
			if (DownloadStarter.canRestart()) {
				appInfo.setState(1);
				DownloadStarter.start(ctx, appInfo);
			}
		}
			break;
		case 1:
		case 2:
		case 3:
		case 5: {
			appInfo.setState(1);
			DownloadStarter.start(ctx, appInfo);
		}
			break;
		case 4: {
			File file = new File(appInfo.filePath);
			// A missing file resets the state to 1 and the downloaded size to 0; the task is
			// removed by package name whether or not the file was found.
			if (!file.exists()) {
				appInfo.setState(1);
				appInfo.downloadedSize = 0;
				ToastUtil.showToast("文件被删除，请重新下载");
			} else {
				FileHashUtil.installApk(ctx, appInfo.filePath);
			}
			DownloadManager.getInstance().removeTask(appInfo.packageName);
		}
			break;
		}
	}

	@Override
	public View createContentView() {
		return this.inflater.inflate(R.layout.layout_dialog_update, null);
	}

	@Override
	public void onCancel(final ConfirmDialog dialog) {
	}

	@Override
	public void onConfirm(final ConfirmDialog dialog) {
	}

	@Override
	public boolean showButtons() {
		return false;
	}

	@Override
	public ConfirmDialogInfo getInfo() {
		final ConfirmDialogInfo info = new ConfirmDialogInfo(UpdateProgressDialog.this);
		info.title="";
		return info;
	}

	@Override
	public void onCancel(final DialogInterface dialog) {
		DownloadStarter.removeListener(this);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressBar = (ProgressBar) this
				.findViewById(R.id.layout_dialog_update_progress);
		numText = (TextView) this.findViewById(R.id.layout_dialog_update_num);
	}

	@Override
	public void handleUpdateMessage(final Message message) {
		final AppInfo appInfo = (AppInfo) message.obj;
		// Messages whose obj is null are ignored.
		if (appInfo == null) {
			return;
		}
		boolean isCurrentApp = appInfo.packageName.equals(MP_Application.currentPackageName);
		switch (appInfo.getState()) {
		case -1:
		case 0: {
			if (isCurrentApp) {
				int progress = appInfo.getProgress();
				// Updates can arrive before onCreate finds these views, because the listener is
				// added in the constructor.
				if (numText != null) {
					numText.setText(new StringBuilder().append(progress)
							.append("%").toString());
				}
				if (progressBar != null) {
					progressBar.setProgress(progress);
				}
			}
		}
			break;
		case 2:
		case 3: {
			if (isCurrentApp) {
				// cancel runs the cancel listener, which unregisters this dialog before the prompt
				// appears.
				this.cancel();
				new ConfirmPromptDialog(this.getContext(), retryable, true,
						appInfo).show();
			}
		}
			break;
		case 4: {
			if (isCurrentApp) {
				this.cancel();
				new ConfirmPromptDialog(this.getContext(), retryable, false,
						appInfo).show();
			}
			// Installation runs for any app that reaches state 4, not only the current one.
			FileHashUtil.installApk(MP_Application.context, appInfo.filePath);
		}
			break;
		}
	}

}
