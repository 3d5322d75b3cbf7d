/*
 * Shows a header download entry and a row of item views for a list of apps, and moves each app
 * through download, install and traffic-gift reporting. Construction inflates the layout, starts a
 * loading animation and runs AppListLoadTask; the static helpers hideLoading, refreshIcon and
 * showCompleted let other classes update the view. Download progress arrives through
 * handleUpdateMessage, loaded icons through onBitmapLoaded, and installs through
 * onPackageInstalled while the view is attached to a window. Index i of taskList is paired with
 * index i of itemViews, and index 0 also stands for the header when currentTask is set. The static
 * gift balance and monthly limit are shared by every instance.
 */
package com.fenneza.traffic.surface;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenneza.lib.task.AsyncRequest;
import com.fenneza.traffic.surface.common.ColorPalette;
import com.fenneza.traffic.surface.common.ToastUtil;
import com.fenneza.traffic.surface.view.MyRealativeLayout;
import com.skymobi.cache.ImageCache;
import com.skymobi.util.FileHashUtil;
import com.skymobi.download.DownloadFileChecker;
import com.skymobi.download.DownloadStarter;
import com.skymobi.c.PackageCodeStore;
import com.skymobi.model.AppInfo;
import com.skymobi.model.ImageRequest;
import com.skymobi.download.BitmapCallback;
import com.skymobi.download.DownloadController;
import com.skymobi.download.DownloadListener;
import com.fenneza.lib.net.NetworkState;
import com.skymobi.receiver.PackageListener;
import com.skymobi.receiver.PackageReciver;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class BankDownLoadApp extends LinearLayout implements View.OnClickListener,
		DownloadListener, BitmapCallback, PackageListener {
	TextView appNameText;// 应用名称
	TextView incText;// 提示文本
	ImageButton appIcon;// 应用图标
	ProgressBar progressBar;// 下载进度
	TextView speedText;
	ImageButton pauseButton;// 暂停按钮
	ImageButton mpButton;
	TextView mpText;
	ImageButton endIcon;
	ImageView newImage;
	TextView newText;
	/**
	 * When non-null, this is the app shown in the header; the handlers route taskList index 0 to
	 * the header widgets only in that case.
	 */
	AppInfo currentTask;// 当前任务
	ArrayList<AppInfo> taskList;// 得到的任务列表
	RelativeLayout mainFrame;// 主框架
	LinearLayout titleLayout;
	RelativeLayout newContainer;
	protected ImageCache bitmapCache;
	protected DownloadController downloadManager;
	private int goneVisibility = View.GONE;
	/**
	 * Built together with this view and executed at the end of initView, so the app list starts
	 * loading as soon as the view is constructed.
	 */
	AsyncRequest listener = new AppListLoadTask(this);
	/** 上下文引用 **/
	Context context;
	// 载入动画
	AnimationDrawable loadingAnimation;
	ArrayList<MyRealativeLayout> itemViews;
	int pendingIndex;
	View rootView;
	/**
	 * Shared by all instances; confirmGift, onClick and onPackageInstalled read it to choose
	 * between the gift flow and plain install labels, and it is divided by 1024 when shown as M.
	 */
	public static AtomicInteger giftBalance = new AtomicInteger();// 剩余的赠送额度
	/**
	 * Only read for the limit dialog text, where it is divided by 1024 to show M.
	 */
	public static int monthlyLimit = 0;// 每月能赠送的额度
	RelativeLayout imageContainer;

	public BankDownLoadApp(Context context) {
		super(context);
		initView(context);
	}

	public BankDownLoadApp(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Both constructors end here; the layout is inflated without a parent and then added as this
	 * LinearLayout's child through addView.
	 */
	private void initView(Context context) {
		this.context = context;
		rootView = LayoutInflater.from(this.context).inflate(
				R.layout.bankdownload, null);
		mainFrame = (RelativeLayout) rootView.findViewById(R.id.mainframe);
		appNameText = (TextView) rootView.findViewById(R.id.appname);
		incText = (TextView) rootView.findViewById(R.id.appinc);
		appIcon = (ImageButton) rootView.findViewById(R.id.appicon);
		// Non-clickable image buttons do not consume taps, so touches on them are not handled by
		// these buttons.
		appIcon.setClickable(false);
		mpButton = (ImageButton) rootView.findViewById(R.id.mp_ib);
		mpText = (TextView) rootView.findViewById(R.id.mp_tv);
		mpButton.setClickable(false);
		mpText.setClickable(false);
		speedText = (TextView) rootView.findViewById(R.id.tps);
		progressBar = (ProgressBar) rootView.findViewById(R.id.pb);
		endIcon = (ImageButton) rootView.findViewById(R.id.iconend);
		endIcon.setClickable(false);
		pauseButton = (ImageButton) rootView.findViewById(R.id.ivpause);
		// Alpha 128 of 255 draws the pause button half transparent.
		pauseButton.getBackground().setAlpha(128);
		pauseButton.setOnClickListener(this);
		newImage = (ImageView) rootView.findViewById(R.id.isnewiv);
		newText = (TextView) rootView.findViewById(R.id.isnew);
		newContainer = (RelativeLayout) rootView.findViewById(R.id.isnewrr);
		titleLayout = (LinearLayout) rootView.findViewById(R.id.title);
		bitmapCache = ImageCache.getInstance(this.context);
		downloadManager = new DownloadController(this.context);
		// The controller reports image loads back to this view, which is how onBitmapLoaded gets
		// called.
		downloadManager.setCallback(this);
		imageContainer = (RelativeLayout) rootView
				.findViewById(R.id.shop_home_img_container);
		ImageView img = ((ImageView) rootView
				.findViewById(R.id.shop_list_loading_img));
		// If the layout has no loading image, loadingAnimation stays null.
		if (img != null) {
			img.setImageResource(R.drawable.newloading);
			loadingAnimation = (AnimationDrawable) (img.getDrawable());
			loadingAnimation.start();
		}
		// The install listener is registered in onAttachedToWindow and removed in onDetachedFromWindow.
		addView(rootView);
		listener.execute();
	}

	/**
	 * 填充View
	 * 
	 * @param view
	 * @param drawable
	 */
	private static void setBackground(View view, Drawable drawable) {
		if (view != null) {
			view.setBackgroundDrawable(drawable);
		}
	}

	// 将对应应用标记为已完成
	static void showCompleted(BankDownLoadApp app, AppInfo info) {
		// Every entry with the same package name is marked; index 0 goes to the header buttons
		// only when currentTask is set, otherwise to the row at the same index in itemViews.
		for (int i = 0; i < app.taskList.size(); i++) {
			if (app.taskList.get(i).packageName.equals(info.packageName)) {
				if (i == 0 && app.currentTask != null) {
					app.mpButton.setBackgroundResource(R.drawable.mp_lvse);
					app.mpText.setText("已完成");
					app.mpText.setTextColor(ColorPalette.green);
				} else {
					app.itemViews.get(i).actionButton.setBackgroundResource(R.drawable.mp_lvse_small);
					app.itemViews.get(i).actionText.setText("已完成");
					app.itemViews.get(i).actionText.setTextColor(ColorPalette.green);
				}
			}
		}
	}

	private void showInstalled(AppInfo info, int index) {

		// Same header-or-row choice as showCompleted: index 0 uses the header only when
		// currentTask is set.
		if (index == 0 && currentTask != null) {
			mpButton.setVisibility(VISIBLE);
			mpText.setVisibility(VISIBLE);
			mpButton.setBackgroundResource(R.drawable.mp_blue);
			mpText.setText("已安装");
			mpText.setTextColor(ColorPalette.navy);
			appNameText.setText(info.appName);
			appNameText.setTextColor(ColorPalette.charcoal);
		} else {
			itemViews.get(index).actionButton.setVisibility(VISIBLE);
			itemViews.get(index).actionText.setVisibility(VISIBLE);
			itemViews.get(index).actionButton.setBackgroundResource(R.drawable.mp_blue);
			itemViews.get(index).actionText.setText("已安装");
			itemViews.get(index).actionText.setTextColor(ColorPalette.navy);
			itemViews.get(index).nameText.setText(info.appName);
			itemViews.get(index).nameText.setTextColor(ColorPalette.charcoal);
		}
	}

	// 停止载入动画并隐藏
	static void hideLoading(BankDownLoadApp app) {
		// Expects loadingAnimation to have been created in initView.
		app.loadingAnimation.stop();
		app.imageContainer.setVisibility(GONE);
	}

	/**
	 * 刷新头部图标，还没有当前任务时不变
	 */
	static void refreshIcon(BankDownLoadApp app) {
		if (app.currentTask != null) {
			app.onBitmapLoaded();
		}
	}

	/**
	 * Starts the header download directly, or first shows a limit dialog when the app's gift
	 * exceeds the remaining balance.
	 */
	final void confirmGift() {
		int amount = currentTask.giftTraffic;// 需要赠送的
		int balance = giftBalance.get();
		// Example: giftTraffic 5120, balance 2048, monthlyLimit 10240 gives a dialog saying 10 M
		// per month and only 2 M for this app; a zero balance skips the dialog.
		if (amount > balance && balance > 0) {
			String content = "每月最大能赠送" + (monthlyLimit / 1024)
					+ "M币，下载该应用，你只能赠送" + (balance / 1024) + "M币,确定下载吗?";
			new DownloadConfirmDialog(this, context, "限额提醒", content).show();
		} else {
			// When the balance covers the gift or is zero, the end icon is hidden and the download
			// is handed to DownloadStarter.
			endIcon.setVisibility(GONE);
			DownloadStarter.start(context, currentTask);
		}
	}

	@Override
	public final void handleUpdateMessage(Message msg) {
		AppInfo info = (AppInfo) msg.obj;
		for (int i = 0; i < taskList.size(); i++) {
			if (taskList.get(i).packageName.equals(info.packageName)) {
				if (i == 0 && currentTask != null) {
					switch (info.getState()) {
					case -1:
						if (pauseButton.isShown()) {
							pauseButton.setVisibility(GONE);
						}
						Log.e("info", info.getProgress() + "下载的进度 ");
						if (appNameText.isShown()) {
							appNameText.setVisibility(GONE);
						}
						progressBar.setVisibility(VISIBLE);
						progressBar.setProgress(info.getProgress());
						break;
					case 0:
						if (progressBar.isShown()) {
							progressBar.setVisibility(GONE);
						}
						appNameText.setVisibility(VISIBLE);
						appNameText.setText("等待中...");
						appNameText.setTextColor(ColorPalette.mediumGray);
						break;
					case 2:
						pauseButton.setVisibility(VISIBLE);
						break;
					case 3:
						progressBar.setVisibility(GONE);
						appNameText.setVisibility(VISIBLE);
						appNameText.setText("下载失败");
						break;
					case 4:
						progressBar.setVisibility(GONE);
						appNameText.setVisibility(VISIBLE);
						appNameText.setTextColor(ColorPalette.skyBlue);
						appNameText.setText("点击安装");
						// The MD5 is saved per package in PackageCodeStore and on the AppInfo;
						// onPackageInstalled reads the store when the AppInfo has no MD5.
						if (!TextUtils.isEmpty(info.filePath)) {
							String downloadedMd5 = FileHashUtil
									.md5(new File(info.filePath));// 计算下载好的md5
							if (downloadedMd5 != null) {// 计算得到的MD5不为空的情况下
								PackageCodeStore.init(context);
								PackageCodeStore
										.putMd5(info.packageName,
												downloadedMd5);
								info.setMd5(downloadedMd5);
							}
						}
						break;
					}
				}
				switch (info.getState()) {
				case -1:
					if (itemViews.get(i).pauseButton.isShown()) {
						itemViews.get(i).pauseButton.setVisibility(GONE);
					}
					Log.e("info", info.getProgress() + "下载的进度 ");
					if (itemViews.get(i).nameText.isShown()) {
						itemViews.get(i).nameText.setVisibility(GONE);
					}
					itemViews.get(i).progressBar.setVisibility(VISIBLE);
					itemViews.get(i).progressBar.setProgress(info.getProgress());
					break;
				case 0:
					if (itemViews.get(i).progressBar.isShown()) {
						itemViews.get(i).progressBar.setVisibility(GONE);
					}
					itemViews.get(i).nameText.setVisibility(VISIBLE);
					itemViews.get(i).nameText.setText("等待中...");
					itemViews.get(i).nameText.setTextColor(ColorPalette.mediumGray);
					break;
				case 2:
					itemViews.get(i).pauseButton.setVisibility(VISIBLE);
					break;
				case 3:
					itemViews.get(i).progressBar.setVisibility(GONE);
					itemViews.get(i).nameText.setVisibility(VISIBLE);
					itemViews.get(i).nameText.setText("下载失败");
					break;
				case 4:
					itemViews.get(i).progressBar.setVisibility(GONE);
					itemViews.get(i).nameText.setVisibility(VISIBLE);
					itemViews.get(i).nameText.setTextColor(ColorPalette.skyBlue);
					itemViews.get(i).nameText.setText("点击安装");
					// The row branch hashes the file path of the taskList entry rather than the
					// path in the message.
					if (!TextUtils.isEmpty(taskList.get(i).filePath)) {
						String downloadedMd5 = FileHashUtil
								.md5(new File(taskList.get(i).filePath));// 计算下载好的md5
						Log.e("other", "下载安装" + i + "," + downloadedMd5);
						if (downloadedMd5 != null) {// 计算得到的MD5不为空的情况下
							PackageCodeStore.init(context);
							PackageCodeStore
									.putMd5(taskList
											.get(i).packageName,
											downloadedMd5);
							taskList.get(i).setMd5(
									downloadedMd5);
						}
					}
					break;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mainframe:
			if (null == currentTask) {
				Log.e("other", "信息为空");
				return;
			}
			switch (currentTask.getState()) {
			case -1:// 下载中
				currentTask.setState(2);
				DownloadStarter.start(context, currentTask);
				break;
			case 2:// 已暂停
				currentTask.setState(-1);
				DownloadStarter.start(context, currentTask);
				break;
			case 3:// 下载失败
				currentTask.setState(-1);
				DownloadStarter.start(context, currentTask);
				break;
			case 4:// 下载成功
				if (DownloadFileChecker.isFileReady(context,
						currentTask)) {
					// 检查通过后开始安装
					FileHashUtil.installApk(context, currentTask.filePath);
				} else {
					// Falling back to 1 sends the next tap through the not-downloaded path again.
					currentTask.setState(1);
				}
				break;
			case 1:// 未下载
				// networkType 1 is treated as a mobile data connection, so a tip dialog is shown
				// instead of starting.
				if (NetworkState.networkType == 1) {
					// 提醒用户使用WIFI下载，省流量
					new DownloadRetryDialog(this, context, "温馨提示", "你当前使用的是数据网络,建议使用WIFI环境下载,省流量妥妥的。")
							.show();
				} else {
					// 确认赠送对话框
					confirmGift();
				}
				break;
			case 6:// 已安装
				// Launch and report type 2 only when the app has a reward id and gift balance
				// remains; networkType 0 is treated as offline.
				if (currentTask.rewardId != -1
						&& BankDownLoadApp.giftBalance.get() > 0) {
					if (NetworkState.networkType == 0) {
						ToastUtil.showToast("网络原因赠送失败，请检查网络进行重试");
					} else {
						try {
							FileHashUtil.launchApp(context,
									currentTask.packageName);
							startTask(currentTask,
									(byte) 2);
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.showToast("异常" + e.toString());
						}
					}
				}

				break;
			}
			break;

		case R.id.ivpause:
			// Resumes: sets -1 and hides the button; handleUpdateMessage shows it again on state
			// 2.
			if (currentTask != null) {
				currentTask.setState(-1);
				pauseButton.setVisibility(GONE);
				DownloadStarter.start(
						context, currentTask);
			}
			break;
		}
	}

	/**
	 * 上报赠送结果
	 */
	public final void startTask(AppInfo task, byte taskType) {
		AppDownloadRewardCallback callback = new AppDownloadRewardCallback(this,
				task, taskType);
		callback.execute();
	}

	/**
	 * 应用安装成功响应
	 */
	@Override
	public final void onPackageInstalled(String packageName, int index) {
		if (null != taskList && null != packageName) {
			for (int i = 0; i < taskList.size(); i++) {
				if (taskList.get(i) != null
						&& packageName.equals(taskList.get(i).packageName)) {
					// If the package lookup fails, savePath stays empty and the hash of that path
					// decides the branch below.
					String savePath = "";
					// 获取包名对应安装文件的路径
					try {
						savePath = context.getPackageManager()
								.getApplicationInfo(taskList.get(i).packageName, 0).sourceDir;
						Log.e("other", savePath);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					File downloadedFile = new File(savePath);
					// 比较app的md5
					String serverMd5 = "";
					// Prefers the MD5 on the AppInfo, then the one stored in PackageCodeStore;
					// "xx" keeps serverMd5 non-null for the equals call.
					if (taskList.get(i).getMd5() == null) {
						PackageCodeStore.init(context);
						serverMd5 = PackageCodeStore
								.getMd5(packageName);
						if (serverMd5 == null) {
							Log.e("other", "为空");
							serverMd5 = "xx";
						}
					} else {
						serverMd5 = taskList.get(i).getMd5();
					}
					String local = FileHashUtil.md5(downloadedFile);// 得到文件的MD5
					// Without a local hash the app is marked installed with no report sent.
					if (local == null) {
						taskList.get(i).setState(6);
						showInstalled(taskList.get(i), i);
					} else if (serverMd5.equals(FileHashUtil.md5(downloadedFile))) {
						startTask(taskList.get(i), (byte) 1);
						taskList.get(i).setState(6);
						AppInfo info = taskList.get(i);
						if (i == 0 && currentTask != null) {
							mpButton.setVisibility(VISIBLE);
							mpText.setVisibility(VISIBLE);
							mpButton.setBackgroundResource(R.drawable.mp_blue);
							if (giftBalance.get() > 0) {
								mpText.setText("打开赠送");
							} else {
								mpText.setText("已安装");
							}
							mpText.setTextColor(ColorPalette.navy);
							appNameText.setText(info.appName);
							appNameText.setTextColor(ColorPalette.charcoal);
						} else {
							itemViews.get(i).actionButton.setVisibility(VISIBLE);
							itemViews.get(i).actionText.setVisibility(VISIBLE);
							itemViews.get(i).actionButton.setBackgroundResource(R.drawable.mp_blue);
							if (giftBalance.get() > 0) {
								itemViews.get(i).actionText.setText("打开赠送");
							} else {
								itemViews.get(i).actionText.setText("已安装");
							}
							itemViews.get(i).actionText.setTextColor(ColorPalette.navy);
							itemViews.get(i).nameText.setText(info.appName);
							itemViews.get(i).nameText.setTextColor(ColorPalette.charcoal);
						}
						if (NetworkState.networkType == 0) {
							ToastUtil.showToast("网络原因赠送失败，请检查网络进行重试");
						} else {
							try {
								FileHashUtil.launchApp(context,
										taskList.get(i).packageName);
								startTask(taskList.get(i),
										(byte) 2);
							} catch (Exception e) {
								e.printStackTrace();
								ToastUtil.showToast("异常" + e.toString());
							}
						}
					} else {
						Log.e("other",
								"md5校验不通过" + FileHashUtil.md5(downloadedFile));
						Log.e("other", "md5校验不通过" + taskList.get(i).getMd5());
						// Mismatch: marked installed and labelled, with no report sent.
						taskList.get(i).setState(6);
						showInstalled(taskList.get(i), i);
					}

				}
			}
		}

	}

	// 根据对应的key更换背景
	final void loadImage(ImageRequest task, View button) {
		// Uses the cached bitmap for the request's URL; a miss, a recycled bitmap or a null URL
		// shows the mp_nonet placeholder and asks downloadManager to fetch the image.
		Bitmap bitmap = null;
		String key = task.getUrl();
		if (null != key) {
			bitmap = (Bitmap) bitmapCache.get(key);
		} else {
			Log.e("other", "图片key为空:" + task.toString());
		}
		if (bitmap == null || bitmap.isRecycled()) {
			setBackground(button, getResources().getDrawable(
					R.drawable.mp_nonet));
			downloadManager.loadImage(task);
		} else
			setBackground(button, new BitmapDrawable(bitmap));
	}

	@Override
	public final void onBitmapLoaded() {
		Bitmap bitmap = null;
		String key = currentTask.getUrl();
		if (null != key) {
			bitmap = (Bitmap) bitmapCache.get(key);
		}
		if (bitmap != null) {
			setBackground(appIcon, new BitmapDrawable(bitmap));
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Listener registration follows window attachment, so install events reach this view only
		// while attached and each add is paired with the remove below.
		PackageReciver.addListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		PackageReciver.removeListener(this);
	}

	@Override
	public final void onPackageRemoved(String rName,
			int index) {
	}
}
