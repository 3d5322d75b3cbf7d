/*
 * Loads the downloadable-app list for the bank-download screen and builds its views. The
 * background step reads the cached list and sends the saved version. On code 2000 the list comes
 * from the response or from the cache. Entries DownloadManager already holds take their list
 * slots, and the first visible entry fills the main frame. Each entry is then registered for
 * install tracking and the rest are laid out three per row. Other codes show AccountErrorDialog.
 */
package com.fenneza.traffic.surface;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.dao.payload.ItemListResponse;
import com.fenneza.fm.dao.payload.SearchRequest;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.lib.statistics.PhoneIdentity;
import com.fenneza.lib.task.AsyncRequest;
import com.fenneza.traffic.surface.common.ColorPalette;
import com.fenneza.traffic.surface.common.DimensionUtil;
import com.fenneza.traffic.surface.common.ObjectFileCache;
import com.fenneza.traffic.surface.view.MyRealativeLayout;
import com.skymobi.download.DownloadStarter;
import com.skymobi.model.AppInfo;
import com.skymobi.download.DownloadManager;
import com.skymobi.install.AppInstallManager;
import com.skymobi.util.FileHashUtil;

import java.io.File;
import java.util.ArrayList;

final class AppListLoadTask extends AsyncRequest {
	final BankDownLoadApp app;

	AppListLoadTask(BankDownLoadApp app) {
		this.app = app;
	}

	@Override
	public Object doInBackground(int index, Handler workerHandler, Object data)
			throws ServerErrorException {
		String version = AppPreferences.getMpVersion();
		// The cache key is the subscriber id plus "applist", the same key onSuccess reads and
		// writes, so each subscriber has a separate cached list.
		app.taskList = (ArrayList<AppInfo>) ObjectFileCache.loadObject(app.context,
				PhoneIdentity.getSubscriberId() + "applist");
		// With no cached list the saved version is dropped and a null version is sent, since there
		// is no local list for it to describe.
		if (app.taskList == null) {
			version = null;
		}
		SearchRequest request = new SearchRequest(version);
		return RemoteApi.search(request);
	}

	@Override
	public void onError(int from, int index, Exception data) {
		BankDownLoadApp.refreshIcon(app);
		BankDownLoadApp.hideLoading(app);
	}

	@Override
	public void onSuccess(int index, Object data) {
		BankDownLoadApp.refreshIcon(app);
		BankDownLoadApp.hideLoading(app);
		ItemListResponse response = (ItemListResponse) data;
		if (response.code == 2000) {
			// sort 1 only shows the new-items container, with the isin background at alpha 127 of
			// 255, and builds no list.
			if (response.sort == 1) {
				app.newContainer.setVisibility(View.VISIBLE);
				app.newContainer.findViewById(R.id.isin).getBackground()
						.setAlpha(127);
			} else {
				String version = response.keyword;
				// A null keyword reuses the cached list; a non-null keyword is treated as the new
				// version: the results replace the list, are cached, and the version is saved for
				// the next request.
				if (version == null) {
					app.taskList = (ArrayList<AppInfo>) ObjectFileCache
							.loadObject(app.context, PhoneIdentity
									.getSubscriberId()
									+ "applist");
				} else {
					app.taskList = (ArrayList<AppInfo>) response.results;
					ObjectFileCache.saveObject(app.context, app.taskList,
							PhoneIdentity.getSubscriberId() + "applist");
					AppPreferences.saveMpVersion(version);
				}
				// An empty or missing list stops here, before the gift balance or any view is
				// touched.
				if (app.taskList == null || app.taskList.size() == 0) {
					return;
				}
				// The gift balance is pageSize minus page: with pageSize 10 and page 3 it is 7,
				// which is above zero, so the reward text below is shown.
				BankDownLoadApp.giftBalance.set(response.pageSize
						- response.page);
				app.titleLayout.setBackgroundResource(R.drawable.mp_bankads);
				DownloadStarter.startAll(app);
				int i = 0;
				ArrayList<AppInfo> downloadingApps = DownloadManager
						.getInstance().getApps();
				// For each package found in both lists, the server's giftTraffic, status, visible,
				// extraInfo and description are copied onto the DownloadManager entry. That entry
				// then takes the list slot, so reads of state and progress from the list use the
				// manager's object.
				for (i = 0; i < app.taskList.size(); i++) {
					for (int j = 0; j < downloadingApps.size(); j++) {
						if (downloadingApps.get(j).packageName
								.equals(app.taskList.get(i).packageName)) {
							Log.e("other", "替换的"
									+ downloadingApps.get(j).packageName);
							downloadingApps.get(j).giftTraffic = app.taskList
									.get(i).giftTraffic;
							downloadingApps.get(j).status = app.taskList.get(i).status;// 刷新状态
							downloadingApps.get(j).visible = app.taskList.get(i).visible;
							downloadingApps.get(j).extraInfo = app.taskList
									.get(i).extraInfo;
							downloadingApps.get(j).description = app.taskList
									.get(i).description;
							app.taskList.remove(i);
							app.taskList.add(i, downloadingApps.get(j));
						}
					}
				}
				// The same merge runs a second time against DownloadManager, which also holds the
				// paused downloads.
				ArrayList<AppInfo> pausedApps = DownloadManager
						.getInstance().getApps();
				for (i = 0; i < app.taskList.size(); i++) {
					for (int j = 0; j < pausedApps.size(); j++) {
						if (pausedApps.get(j).packageName.equals(app.taskList
								.get(i).packageName)) {
							pausedApps.get(j).giftTraffic = app.taskList.get(i).giftTraffic;
							pausedApps.get(j).status = app.taskList.get(i).status;// 刷新状态
							pausedApps.get(j).visible = app.taskList.get(i).visible;
							pausedApps.get(j).extraInfo = app.taskList.get(i).extraInfo;
							pausedApps.get(j).description = app.taskList.get(i).description;
							app.taskList.remove(i);
							app.taskList.add(i, pausedApps.get(j));
						}
					}
				}
				BankDownLoadApp.monthlyLimit = response.pageSize;
				// Only the first entry can become currentTask, and only when its visible flag is
				// 1; otherwise the main frame is left alone and currentTask is not reassigned.
				if (app.taskList.get(0).visible == 1) {
					app.currentTask = app.taskList.get(0);
					app.mainFrame.setVisibility(View.VISIBLE);
					app.loadImage(app.currentTask, app.appIcon);
					// status 1 shows the finished look and skips both the state switch and the
					// click listener.
					if (app.currentTask.status == 1) {
						app.mpButton.setBackgroundResource(R.drawable.mp_lvse);
						app.mpText.setText("已完成");
						app.mpText.setTextColor(ColorPalette.darkGreen);
						app.appNameText.setText(app.currentTask.appName);
						app.appNameText.setTextColor(ColorPalette.charcoal);
						app.endIcon.setVisibility(View.GONE);
					} else {
						// With no balance left the reward badge is hidden. Otherwise it shows
						// giftTraffic / 1024 using integer division, so 5120 gives "+5M币".
						if (BankDownLoadApp.giftBalance.get() <= 0) {
							app.mpButton.setVisibility(View.GONE);
							app.mpText.setVisibility(View.GONE);
						} else {
							app.mpButton.setBackgroundResource(R.drawable.mp_yellow);
							app.mpText.setTextColor(ColorPalette.brown);
							app.mpText.setText("+" + app.currentTask.giftTraffic
									/ 1024 + "M币");
						}
						// States -1 and 2 swap the name for a progress bar, and 2 also shows the
						// pause button; 0, 3 and 4 show waiting, failed and tap-to-install text; 6
						// shows the open or installed badge; any other value leaves the views as
						// set above.
						switch (app.currentTask.getState()) {
						case -1:
							app.appNameText.setVisibility(View.GONE);
							app.progressBar.setVisibility(View.VISIBLE);
							app.progressBar.setProgress(app.currentTask.getProgress());
							app.endIcon.setVisibility(View.GONE);
							break;
						case 0:
							app.appNameText.setText("等待中...");
							app.appNameText.setTextColor(ColorPalette.mediumGray);
							app.endIcon.setVisibility(View.GONE);
							break;
						case 1:
							app.appNameText.setText(app.currentTask.appName);
							break;
						case 2:
							app.appNameText.setVisibility(View.GONE);
							app.progressBar.setVisibility(View.VISIBLE);
							app.progressBar.setProgress(app.currentTask.getProgress());
							app.pauseButton.setVisibility(View.VISIBLE);
							app.endIcon.setVisibility(View.GONE);
							break;
						case 3:
							app.appNameText.setVisibility(View.VISIBLE);
							app.appNameText.setText("下载失败");
							app.endIcon.setVisibility(View.GONE);
							break;
						case 4:
							app.appNameText.setTextColor(ColorPalette.skyBlue);
							app.appNameText.setText("点击安装");
							app.endIcon.setVisibility(View.GONE);
							break;
						case 6:
							if (app.currentTask.status == 1) {
								app.mpButton.setBackgroundResource(R.drawable.mp_lvse);
								app.mpText.setText("已完成");
								app.mpText.setTextColor(ColorPalette.darkGreen);
							} else {
								app.mpButton.setVisibility(View.VISIBLE);
								app.mpText.setVisibility(View.VISIBLE);

								app.mpButton.setBackgroundResource(R.drawable.mp_blue);

								// The open-for-reward text needs both a rewardId other than -1 and
								// a positive gift balance; otherwise it reads installed.
								if (app.currentTask.rewardId != -1
										&& BankDownLoadApp.giftBalance.get() > 0) {
									app.mpText.setText("打开赠送");
								} else {
									app.mpText.setText("已安装");
								}

								app.mpText.setTextColor(ColorPalette.navy);
							}
							app.appNameText.setText(app.currentTask.appName);
							app.endIcon.setVisibility(View.GONE);
							break;
						default:
							break;
						}
						app.mainFrame.setOnClickListener(app);
					}
					app.incText.setText(app.currentTask.description);
				}
				// A missing MD5 is computed from filePath when that path is non-empty, and a null
				// hash leaves the field unset; each entry is then registered, with init called
				// before every registration.
				for (i = 0; i < app.taskList.size(); i++) {
					String fileSha = app.taskList.get(i).getMd5();
					if ((fileSha == null)
							&& (!TextUtils.isEmpty(app.taskList.get(i).filePath))) {
						File file = new File(app.taskList.get(i).filePath);
						fileSha = FileHashUtil.md5(file);
						if (fileSha != null) {
							app.taskList.get(i).setMd5(fileSha);
						}
					}
					AppInstallManager.init();
					AppInstallManager.register(app.taskList.get(i));
				}
				app.itemViews = new ArrayList<MyRealativeLayout>();
				LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
				itemLayoutParams.setMargins(6, 6, 6, 6);
				// index of the first list item placed in the grid rows
				int offset = 0;
				// When a current task exists it becomes the first item view, and setting offset
				// and pendingIndex to 1 keeps list index 0 out of the grid.
				if (app.currentTask != null) {
					app.pendingIndex = 1;
					MyRealativeLayout item = new MyRealativeLayout(app.context,
							app.currentTask, app);
					app.itemViews.add(item);
					offset = 1;
				}

				LinearLayout linearLayoutRoot = (LinearLayout) app.rootView
						.findViewById(R.id.mainll);
				LinearLayout firstLineLayout = (LinearLayout) app.rootView
						.findViewById(R.id.main_first);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						DimensionUtil.sp.toPx(100.0F));
				// Rows needed for the entries after pendingIndex, three per row: with 7 entries
				// and pendingIndex 1, size is 6 / 3.0 = 2.0, giving two rows that hold indices 1-3
				// and 4-6.
				double size = (app.taskList.size() - app.pendingIndex) / 3.0;
				for (i = 0; i < Math.ceil(size); i++) {
					LinearLayout layout = new LinearLayout(app.context);
					layout.setLayoutParams(layoutParams);
					layout.setWeightSum(3.0F);
					int p = 0;
					// Each row scans the whole list and keeps indices offset to offset + 2, so a
					// short last row has fewer children, each taking weight 1 of the 3.0 sum; the
					// first row goes into main_first and later rows into mainll.
					for (p = 0; p < app.taskList.size(); p++) {
						if (p >= offset && p <= offset + 2) {
							MyRealativeLayout rv = new MyRealativeLayout(
									app.context, app.taskList.get(p), app);
							layout.addView(rv, itemLayoutParams);
							app.itemViews.add(rv);
						}
					}
					offset += 3;
					if (i == 0) {
						firstLineLayout.addView(layout);
					} else {
						linearLayoutRoot.addView(layout);
					}
				}
			}
		} else {
			new AccountErrorDialog(this, app.context, response).show();
		}
	}
}
