/*
 * Drives the wheel part of the sliding page. It binds the cleared-traffic counters, a spinning
 * cycle view, a WheelView of apps and its slide animations, and it handles the clear and share
 * taps. getRunningApps builds the app list from running processes that hold INTERNET permission
 * and have stored usage. A WheelHandler on the main looper receives delayed messages that step the
 * spinner and clearing. initViews must run before the other methods, and release cancels the
 * animations and drops the activity.
 */
package com.fenneza.traffic.surface.common;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.dao.buried.BuriedReporter;
import com.fenneza.lib.statistics.StatisticsContext;
import com.fenneza.lib.statistics.database.TrafficStore2;
import com.fenneza.lib.statistics.model.AppTrafficItem;
import com.fenneza.traffic.surface.R;
import com.fenneza.traffic.surface.view.SlidingCycleView;
import com.fenneza.traffic.surface.view.wheel.WheelView;
import com.fenneza.traffic.surface.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 滑动页面中 WheelView 相关部分的UI初始化
 */
public class WheelInit extends ViewInit implements View.OnClickListener {

	/**
	 * 外部透明的view，用于显示背景
	 */
	View trafficBeanView;
	
	/**
	 * 分割线背景所在的view
	 */
	View wheelSeparator;

	/**
	 * 已清理后流量数值
	 */
	TextView clearedText;

	TextView clearedNum;
	TextView clearedUnit;

	TextView slidingCycleText;
	TextView clearDayQuantity;
	TextView clearDayUnit;
	TextView clearTotalQuantity;
	TextView clearTotalUnit;

	SlidingCycleView slidingCycleView;	//滑动清理控件
	WheelView wheelView;

	/**
	 * 分享 与 清理结果
	 */
	TextView clearedShare;
	View clearResultView;

	/**
	 * WheelView中item动画
	 */
	Animation slideInAnim;
	Animation slideOutAnim;
	Animation slideAwayAnim;

	/**
	 * 当前展示app列表
	 */
	List<AppTrafficItem> appList;

	/**
	 * 是否发起了分享
	 */
	public boolean shareRequested = false;

	/**
	 * 主线程handler
	 */
	Handler handler = new WheelHandler(this, Looper.getMainLooper());

	/**
	 * Title used for both share texts in onClick.
	 */
	String shareTitle = "流量精灵，为您的流量保驾护航";
	/**
	 * 分享的URL
	 */
	String shareUrl = "http://www.share-page.example/lljl/m?from=android";

	public WheelInit(BaseActivity baseFragmentActivity) {
		super(baseFragmentActivity);
	}

	/**
	 * 初始化视图
	 */
	public final void initViews() {
		clearedText = (TextView) activity.findViewById(R.id.cleared_text);
		this.trafficBeanView = activity.findViewById(R.id.cleared_text_traffic_bean);
		clearedNum = (TextView) activity.findViewById(R.id.cleared_text_num);
		// The number, unit and day/total counters all use the typeface from TrafficResources.
		clearedNum.setTypeface(TrafficResources.getTypeface());
		clearedUnit = (TextView) activity.findViewById(R.id.cleared_text_unit);
		clearedUnit.setTypeface(TrafficResources.getTypeface());

		slidingCycleText = (TextView) activity.findViewById(R.id.traffic_layout_sliding_cycle_text);
		clearDayQuantity = (TextView) activity.findViewById(R.id.clear_day_quantity);
		clearDayUnit = (TextView) activity.findViewById(R.id.clear_day_unit);
		clearTotalQuantity = (TextView) activity.findViewById(R.id.clear_total_quantity);;
		clearTotalUnit = (TextView) activity.findViewById(R.id.clear_total_unit);

		clearDayQuantity.setTypeface(TrafficResources.getTypeface());
		clearDayUnit.setTypeface(TrafficResources.getTypeface());
		clearTotalQuantity.setTypeface(TrafficResources.getTypeface());
		clearTotalUnit.setTypeface(TrafficResources.getTypeface());

		slidingCycleView = (SlidingCycleView) activity.findViewById(R.id.traffic_layout_sliding_cycle);
		slidingCycleView.setOnClickListener(this);
		clearedShare = (TextView) activity.findViewById(R.id.cleared_share);
		clearedShare.setOnClickListener(this);
		clearResultView = activity.findViewById(R.id.clear_result);

		// Slide-in moves on x from 400 dp to 200 dp over 250 ms and keeps its end position; its
		// end is reported to a WheelShowAnimationListener.
		slideInAnim = new TranslateAnimation(DimensionUtil.dip.toPx(400.0F), DimensionUtil.dip.toPx(200.0F), 0, 0);
		slideInAnim.setDuration(500 / 2);
		slideInAnim.setFillAfter(true);
		slideInAnim.setAnimationListener(new WheelShowAnimationListener(this));

		// Slide-out continues from 200 dp to 0, so in followed by out carries a view from 400 dp
		// back to rest.
		slideOutAnim = new TranslateAnimation(DimensionUtil.dip.toPx(200.0F), DimensionUtil.dip.toPx(0.0F), 0, 0);
		slideOutAnim.setDuration(500 / 2);
		slideOutAnim.setFillAfter(true);

		// Slide-away moves left by 200 dp from rest without keeping its end position, and notifies
		// a WheelHideAnimationListener.
		slideAwayAnim = new TranslateAnimation(0, -DimensionUtil.dip.toPx(200.0F), 0, 0);
		slideAwayAnim.setDuration(500 / 2);
		slideAwayAnim.setAnimationListener(new WheelHideAnimationListener(this));
		
		wheelSeparator = activity.findViewById(R.id.wheel_bg_sep);
		wheelView = (WheelView) activity.findViewById(R.id.wheel_view);
		wheelView.addScrollingListener(new WheelScrollHandler(this));

		// The counters are filled from the saved totals, so they show values before any clear
		// runs.
		FormattedSize cleared = TrafficFormatter.formatBytesIncludingKb(AppPreferences.getClearedHistoryTraffic());
		FormattedSize day = TrafficFormatter.formatBytesIncludingKb(AppPreferences.getClearedTrafficToday());
		clearDayQuantity.setText(day.value);
		clearDayUnit.setText(day.unit);
		clearTotalQuantity.setText(cleared.value);
		clearTotalUnit.setText(cleared.unit);
		
	}

	/**
	 * 设置分割线的透明度 
	 */
	public final void setBackgroundAlpha(int alpha) {
		((ImageView) this.wheelSeparator.findViewById(R.id.right_bg_6))
				.getDrawable().setAlpha(alpha);
		((ImageView) this.wheelSeparator.findViewById(R.id.right_bg_7))
				.getDrawable().setAlpha(alpha);
	}

	/**
	 * 获取正在运行的应用
	 */
	public final List<AppTrafficItem> getRunningApps() {
		// One process can host several packages, so the set removes duplicates before filtering.
		List<RunningAppProcessInfo> appProcList = ((ActivityManager) this.activity
				.getSystemService(Context.ACTIVITY_SERVICE))
				.getRunningAppProcesses();
		Set<String> unduplicated = new HashSet<String>();
		int appCount = appProcList.size();
		for (int i = 0; i < appCount; i++) {
			RunningAppProcessInfo appProc = appProcList.get(i);
			for (String pkg : appProc.pkgList) {
				unduplicated.add(pkg);
			}
		}
		List<AppTrafficItem> itemList = null;
		PackageManager pm = StatisticsContext.getApplication().getPackageManager();

		List<String> pkgNames = new ArrayList<String>();
		for (String pkg : unduplicated) {
			// Keeps only packages that hold INTERNET permission, and leaves out this app's own
			// package.
			if (pm.checkPermission(Manifest.permission.INTERNET, pkg) != PackageManager.PERMISSION_GRANTED) {
				continue;
			} else if (pkg.equals("com.fenneza.traffic.surface")) {
				continue;
			}
			pkgNames.add(pkg);
		}

		// item.label holds a package name, which is used here to load the icon.
		List<AppTrafficItem> internetApps = TrafficStore2.queryPackageUsage(pkgNames);
		if (internetApps != null) {
			for (AppTrafficItem item : internetApps) {
				try {
					item.icon = pm.getApplicationInfo(item.label, 0).loadIcon(pm);
				} catch (NameNotFoundException e) {
					// Apps whose package is not found are skipped, and only positive usage enters
					// the list.
					continue;
				}
				if (item.getUsage() > 0) {
					if (itemList == null) {
						itemList = new ArrayList<AppTrafficItem>();
					}
					itemList.add(item);
				}
			}
		}
		// 没有统计数据时，用随机流量的正在运行的应用填充列表
		if (AppPreferences.isFirstWheelInit() && (internetApps == null || internetApps.size() <= 0)
				&& pkgNames.size() > 0) {
			// At most six filler entries: 9 packages give 6 and 4 give 4.
			int count  = pkgNames.size() > 6 ? 6 : pkgNames.size();
			for (int i = 0; i < count; i++) {
				long endTime = System.currentTimeMillis() - 24 * 60 * 60 * 1000;
				// Random usage from 40960 to just under 102400 bytes (40 KB plus up to 60 KB),
				// dated one day back.
				long usage = (int) (Math.random() * 60.0 * 1024.0 + 40960.0);
				AppTrafficItem item = new AppTrafficItem(usage, endTime);
				item.label = pkgNames.get(i);
				try {
					item.icon = pm.getApplicationInfo(item.label, 0).loadIcon(pm);
				} catch (NameNotFoundException e) {
					continue;
				}
				if (itemList == null) {
					itemList = new ArrayList<AppTrafficItem>();
				}
				itemList.add(item);
			}
		}
		if (itemList != null) {
			// Sorted by AppTrafficItem's own ordering. With more than six items the first three
			// move to the end, so A to G becomes D, E, F, G, A, B, C.
			Collections.sort(itemList);
			if (itemList.size() > 6) {
				AppTrafficItem item1 = itemList.remove(0);
				AppTrafficItem item2 = itemList.remove(0);
				AppTrafficItem item3 = itemList.remove(0);
				itemList.add(item1);
				itemList.add(item2);
				itemList.add(item3);
			}
		}
		// Returns null, not an empty list, when no app qualifies.
		return itemList;
	}

	/**
	 * 开始圆盘加载动画
	 */
	public final void startAnimation() {
		// Sets the spinner running and has WheelHandler receive message 4 after 1.5 seconds.
		slidingCycleView.spinning = true;
		handler.sendEmptyMessageDelayed(4, 1500);
	}

	/**
	 * 开始清理
	 */
	public final void startClearing() {
		new ClearListTask(this).execute(0);
	}

	@Override
	public final void release() {
		// After the activity is dropped, the animations, the waiting spinner and wheel scrolling
		// are stopped and the list is emptied.
		super.release();
		if (this.slideInAnim != null) {
			this.slideInAnim.cancel();
		}
		if (this.slideOutAnim != null) {
			this.slideOutAnim.cancel();
		}
		if (this.slideAwayAnim != null) {
			this.slideAwayAnim.cancel();
		}
		if (slidingCycleView != null) {
			slidingCycleView.stopWaiting();
		}
		if (wheelView != null) {
			wheelView.stopScrolling();
		}
		if (appList != null) {
			appList.clear();
		}
		activity = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.traffic_layout_sliding_cycle:
			// 正在清理流量
			AppPreferences.saveLastManualClearTime();
			// Disabling the cycle view here blocks a second tap while this clear runs.
			v.setEnabled(false);
			// Hides the separator in each item row currently laid out in the wheel.
			int count = wheelView.getItemsLayout().getChildCount();
			for (int i = 0; i < count; i++) {
				wheelView.getItemsLayout().getChildAt(i).findViewById(R.id.wheel_item_sep).setVisibility(View.INVISIBLE);
			}
			ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
			long sum = 0;
			// Three apps using 10, 20 and 30 KB add 60 KB to the totals and are reported as 3 apps
			// with that sum; a null list adds 0 and reports nothing.
			if (appList != null) {
				for (AppTrafficItem item : appList) {
					sum += item.getUsage();
					am.killBackgroundProcesses(item.label);
				}
				BuriedReporter.reportClear(appList.size(), sum, 2);
			}
			AppPreferences.addClearedTraffic(sum);
			
			// The counters are read back from preferences after the addition, so today's and total
			// values include this clear.
			FormattedSize cleared = TrafficFormatter.formatBytesIncludingKb(AppPreferences.getClearedHistoryTraffic());
			FormattedSize day = TrafficFormatter.formatBytesIncludingKb(AppPreferences.getClearedTrafficToday());
			this.clearDayQuantity.setText(day.value);
			clearDayUnit.setText(day.unit);
			clearTotalQuantity.setText(cleared.value);
			clearTotalUnit.setText(cleared.unit);

			this.slidingCycleText.setText("正在清理...");
			// Passes the next step of clearing to WheelHandler.
			handler.sendEmptyMessage(2);
			break;
		case R.id.cleared_share:
			// 分享
			IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
			api.registerApp("YOUR_WECHAT_APP_ID");

			// Both checks return before shareRequested is set.
			if (!api.isWXAppInstalled()) {
				ToastUtil.showToast("主人，你还未安装微信哦！");
				return;
			}

			if (!api.isWXAppSupportAPI()) {
				ToastUtil.showToast("主人，无法连接到微信哦！");
				return;
			}
			shareRequested = true;
			boolean tag = false;
			// With apps listed, the share text gives their count and summed usage; otherwise a
			// general invitation is sent. WXEntryActivity is started before shareWebpage in both
			// cases.
			if (appList != null && appList.size() > 0) {
				tag = true;
				// 有应用
				long result = 0;
				for (AppTrafficItem item : appList) {
					result += item.getUsage();
				}
				FormattedSize fs = TrafficFormatter.formatBytesIncludingKb(result);
				Intent intent = new Intent(activity, WXEntryActivity.class);
				activity.startActivity(intent);
				FeedbackViewInit.shareWebpage("今天小精灵为我处理了" + 
						  (appList == null ? 0 : appList.size()) + 
						  "个联网应用，预计节省" + fs.toString() + "流量。推荐大家也来试试吧！", shareTitle, shareUrl, api);
			}
			if (!tag) {
				Intent intent = new Intent(activity, WXEntryActivity.class);
				activity.startActivity(intent);
				FeedbackViewInit.shareWebpage("我用流量精灵，轻松捉住偷流量的害虫！你也来用用吧。", shareTitle, shareUrl, api);
			}
			break;
		}
	}
}
