/*
 * Shows one day's per-app traffic as two ranked list pages behind two tabs with a sliding cursor.
 * onCreate reads the day of month from the startDay extra, puts the date in the header and builds
 * the pages; every onResume restarts the spinners and a DateRankLoadThread. loadRankLists reads
 * that day's reports into mobileRankList and wifiRankList, and showRankLists then puts
 * mobileRankList on page 0 and wifiRankList on page 1, so loadRankLists must have run first. Both
 * are static helpers acting on the activity passed in.
 */
package com.fenneza.traffic.surface;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenneza.FmApplication;
import com.fenneza.fm.dao.buried.BuriedReporter;
import com.fenneza.lib.net.NetworkState;
import com.fenneza.lib.statistics.StatisticsConfig;
import com.fenneza.lib.statistics.model.DailyTraffic;
import com.fenneza.lib.statistics.model.DailyTrafficReport;
import com.fenneza.lib.statistics.database.TrafficStore;
import com.fenneza.lib.statistics.database.TrafficStore2;
import com.fenneza.traffic.surface.adapter.ViewPagerAdapter;
import com.fenneza.traffic.surface.common.BaseHeaderActivity;
import com.fenneza.traffic.surface.common.TrafficFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 流量使用排名
 * 
 */
public class FlowRankDateActivity extends BaseHeaderActivity implements
		ViewPager.OnPageChangeListener {

	private TextView tabFirst;
	private TextView tabSecond;

	/**
	 * Tab页面切换
	 */
	private ViewPager viewPager;
	private ImageView tabCursor; 	// 页卡切换时动画的滑块图片

	/**
	 * Screen width in pixels; half of it is one tab's width.
	 */
	private float screenWidth4;
	private float cursorWidth;
	private float cursorInitialX;		//滑块初始坐标x
	private float tabWidth;		//页卡宽度
	/**
	 * Page the cursor sits under; onPageSelected animates from it and then overwrites it.
	 */
	private int currentPage;

	/** 页面信息 **/
	List<View> pageViews;
	/** 页面数据 **/
	ArrayList<List<DailyTrafficReport>> pageRankLists = new ArrayList<List<DailyTrafficReport>>();
	
	/** 统计时间数据 **/
	List<DailyTrafficReport> wifiRankList;
	List<DailyTrafficReport> mobileRankList;
	
	/**
	 * Packages kept out of both lists; loadRankLists compares each report's subscriberId with
	 * every entry.
	 */
	static final String[] excludedPackages = new String[] { "com.skymobi.suit", "com.android.systemplus" };

	/**
	 * Day of month to show, from the intent or today's day.
	 */
	int startDay;
	/**
	 * Set to true by loadRankLists when the channelId app has a nonzero daily total; nothing in
	 * this class sets it back.
	 */
	boolean hasPeriodData;

	/**
	 * Handler bound to the main looper, created along with the instance.
	 */
	Handler uiHandler = new DateUiHandler(this, Looper.getMainLooper());

	/**
	 * 将加载好的排名数据填充到各页
	 */
	static void showRankLists(FlowRankDateActivity activity) {
		// Rebuilt on each call so page i maps to index i: mobileRankList first, then wifiRankList.
		activity.pageRankLists.clear();
		activity.pageRankLists.add(activity.mobileRankList);
		activity.pageRankLists.add(activity.wifiRankList);
		for (int i = 0; i < activity.pageViews.size(); i++) {
			// Each page's spinner is stopped and hidden before its content is chosen.
			ImageView loading = (ImageView) activity.pageViews.get(i).findViewById(R.id.flow_rank_loading);
			if (loading.getAnimation() != null) {
				loading.getAnimation().cancel();
			}
			loading.clearAnimation();
			loading.setVisibility(View.GONE);
			if (activity.pageRankLists.size() > i) {
				// An empty list shows the text layout in place of the list; the message depends on
				// NetworkState.networkType being 2.
				if (activity.pageRankLists.get(i).size() == 0) {
					LinearLayout emptyLayout = (LinearLayout) activity.pageViews.get(i).findViewById(R.id.flow_rank_listview_text);
					emptyLayout.setVisibility(View.VISIBLE);
					activity.pageViews.get(i).findViewById(R.id.flow_rank_listview).setVisibility(View.GONE);
					TextView emptyText = (TextView) emptyLayout.findViewById(R.id.flow_rank_listview_tx);
					if (NetworkState.networkType == 2) {
						emptyText.setText(FmApplication.application.getResources().getString(R.string.traffic_used_nothing_wifi));
					} else {
						emptyText.setText(FmApplication.application.getResources().getString(R.string.traffic_used_nothing));
					}
				} else {
					// The adapter gets the page number as i + 1, so page 0 passes 1.
					AppUsageAdapter adapter = new AppUsageAdapter(activity, activity.pageRankLists.get(i), activity, i + 1);
					ListView listView = (ListView) activity.pageViews.get(i).findViewById(R.id.flow_rank_listview);
					listView.setSelector(R.drawable.selector_null);
					listView.setVisibility(View.VISIBLE);
					activity.pageViews.get(i).findViewById(R.id.flow_rank_listview_text).setVisibility(View.GONE);
					listView.setAdapter(adapter);
				}
			}
		}
	}

	/**
	 * 读取当日各应用流量并生成两个排名列表
	 */
	static void loadRankLists(FlowRankDateActivity activity) {
		PackageManager packageManager = activity.getPackageManager();
		// Each report for startDay is checked, summed and placed into zero, one or both lists.
		List list = TrafficStore2.queryDailyTrafficForDay(activity.startDay);
		activity.mobileRankList = new ArrayList<DailyTrafficReport>();
		activity.wifiRankList = new ArrayList<DailyTrafficReport>();
		for (int i = 0; i < list.size(); i++) {
			// A report whose subscriberId is not an installed package is dropped before any
			// summing, so it appears in neither list.
			DailyTrafficReport report = (DailyTrafficReport) list.get(i);
			try {
				// 跳过已卸载的应用
				packageManager.getApplicationInfo(report.subscriberId, 0);
			} catch (PackageManager.NameNotFoundException e) {
				continue;
			}
			long totalBytes = 0L;
			long secondaryBytes = 0L;
			// totalBytes sums every record's quantity; secondaryBytes sums total only for records
			// with flag 0.
			for (DailyTraffic traffic : report.dailyRecords) {
				totalBytes += traffic.quantity;
				if (traffic.flag == 0) {
					secondaryBytes += traffic.total;
				}
			}
			if (report.subscriberId.equals(StatisticsConfig.channelId)) {
				// These two daily totals decide how the channelId app is counted.
				long primaryTotal = TrafficStore.getDayTotal(activity.startDay);
				long secondaryTotal = TrafficStore.getBankDayTotal(activity.startDay);
				// When both daily totals are zero, this app is counted at 20% of its bytes and
				// capped at 2.00 MB. Example: 5 MB shows 1.00; 20 MB would be 4, so it shows 2.00.
				// On this path report.startTime is left unchanged. The other path overwrites it with
				// totalBytes.
				if (0L == primaryTotal && 0L == secondaryTotal) {
					// 本应用只按20%计入，且最多显示2M
					double mb = totalBytes / 1048576.0 * 0.2;
					// The 0.005 threshold applies after the 20% cut, so totalBytes must be at
					// least about 26215 bytes (0.025 MB).
					if (mb >= 0.005) {
						if (mb > 2.0) {
							report.carrier = "2.00";
							activity.mobileRankList.add(report);
						} else {
							report.carrier = TrafficFormatter.twoDecimalFormat.format(mb);
							activity.mobileRankList.add(report);
						}
					}
				} else {
					// Nonzero totals mark period data, and the app is listed at its full size.
					activity.hasPeriodData = true;
					report.carrier = TrafficFormatter.twoDecimalFormat.format(totalBytes / 1048576.0);
					report.startTime = totalBytes;
					activity.mobileRankList.add(report);
				}
			} else {
				double mb = totalBytes / 1048576.0;
				// Other apps need at least 0.005 MB, about 5243 bytes.
				if (mb >= 0.005) {
					// The loop stops at the first excluded package that matches, so the add runs
					// only when j reaches the last index, meaning no entry matched. With two
					// entries: matching the first stops at j 0, matching the second stops at j 1
					// before the add, anything else adds at j 1. An empty excludedPackages would
					// add nothing.
					for (int j = 0; j < excludedPackages.length
							&& !excludedPackages[j].equals(report.subscriberId); j++) {
						if (j == excludedPackages.length - 1) {
							String text = TrafficFormatter.twoDecimalFormat.format(mb);
							report.carrier = text;
							activity.mobileRankList.add(report);
						}
					}
				}
			}
			// Only sortMode 0 reports can enter wifiRankList, keyed by secondaryBytes; values
			// formatting to 0.00, the channelId app and excluded packages are kept out, using the
			// same last-index loop as above.
			if (report.sortMode == 0) {
				String text = TrafficFormatter.twoDecimalFormat.format(secondaryBytes / 1048576.0);
				if (!"0.00".equals(text)
						&& !report.subscriberId.equals(StatisticsConfig.channelId)) {
					for (int j = 0; j < excludedPackages.length
							&& !excludedPackages[j].equals(report.subscriberId); j++) {
						if (j == excludedPackages.length - 1) {
							report.note = text;
							activity.wifiRankList.add(report);
						}
					}
				}
			}
		}
		// Sorting comes before the channelId checks below, so those checks see the final order.
		Collections.sort(activity.mobileRankList, new MobileUsageComparator(activity));
		Collections.sort(activity.wifiRankList, new WifiUsageComparator(activity));
		// 只有本应用时不显示，本应用排第一时与第二名交换
		if (activity.mobileRankList.size() == 1
				&& StatisticsConfig.channelId.equals(activity.mobileRankList.get(0).subscriberId)) {
			// When the channelId app is the only mobile entry, both lists are emptied,
			// wifiRankList too, and showRankLists then shows the empty text on both pages.
			activity.mobileRankList.clear();
			activity.wifiRankList.clear();
		}
		if (activity.mobileRankList.size() >= 2
				&& StatisticsConfig.channelId.equals(activity.mobileRankList.get(0).subscriberId)) {
			// A channelId app ranked first trades places with the second entry, moving only to
			// second place.
			Collections.swap(activity.mobileRankList, 0, 1);
		}
	}
	
	@Override
	public final View createContentView() {
		LinearLayout root = new LinearLayout(FlowRankDateActivity.this);
		root.setOrientation(LinearLayout.VERTICAL);
		return root;
	}
 
    @Override
    public void onClickEvent(View v) {
    
        // super handles the click first; the tab checks compare the view objects with equals.
        super.onClickEvent(v);
        if(v.equals(tabFirst)){
        	
            viewPager.setCurrentItem(0);
        } else if(v.equals(tabSecond)){
        	
            viewPager.setCurrentItem(1);
        }
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupHeaderWithOperator();
		setTitle("每日详情");
		// startDay defaults to today's day of month when the extra is absent; the calendar keeps
		// the current month and year.
		Calendar calendar = Calendar.getInstance();
		int today = calendar.get(Calendar.DAY_OF_MONTH);
		startDay = this.getIntent().getIntExtra("startDay", today);
		calendar.set(Calendar.DAY_OF_MONTH, startDay);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long ts = calendar.getTimeInMillis();
		Date date = new Date(ts);
		// Only month and day appear in the header, so the time fields set above do not change the
		// text.
		setOperatorText(new SimpleDateFormat("MM月dd日").format(date));
		
		View content = inflater.inflate(R.layout.flow_rank_date, null);
		
		/** 初始化Tab，添加监听*/
		tabFirst = (TextView) content.findViewById(R.id.flow_rank_tab_first);
		tabSecond = (TextView) content.findViewById(R.id.flow_rank_tab_second);
		
		tabFirst.setOnClickListener(this);
		tabSecond.setOnClickListener(this);
		
		tabCursor = (ImageView) content.findViewById(R.id.tab_cursor);
		viewPager = (ViewPager) content.findViewById(R.id.flow_rank_viwpage);

		// 添加浏览页面
		pageViews = new ArrayList<View>();
		// Two pages from one list layout; page 0 shows mobileRankList and page 1 wifiRankList once
		// showRankLists runs.
		pageViews.add(inflater.inflate(R.layout.flow_rank_listview, null));
		pageViews.add(inflater.inflate(R.layout.flow_rank_listview, null));
		
		ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		
		((ViewGroup)contentView).addView(content);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth4 = dm.widthPixels;
		// 图片宽度
		cursorWidth = getResources().getDrawable(R.drawable.tab_selected_line).getIntrinsicWidth();
		
		// Centers the cursor in the first tab: a 1080px screen and a 180px cursor give (540 - 180)
		// / 2 = 180px offset and a tabWidth of 540.
		cursorInitialX = (screenWidth4 / 2 - cursorWidth) / 2;//计算偏移量
		tabWidth = screenWidth4 / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorInitialX, 0);//将滑块移动偏移量距离
		tabCursor.setImageMatrix(matrix);
		
        tabFirst.setSelected(true);
        tabSecond.setSelected(false);

		// Reports the initial first tab; later pages report 1-based indices from onPageSelected.
		BuriedReporter.reportTab(1, 1);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		int location = arg0;
		BuriedReporter.reportTab(1, location + 1);
		if (arg0 == 0) {
			tabFirst.setTextColor(Color.parseColor("#336c72"));
			tabSecond.setTextColor(Color.parseColor("#454545"));
			tabFirst.setSelected(true);
			tabSecond.setSelected(false);
		} else if (arg0 == 1) {
			tabSecond.setTextColor(Color.parseColor("#336c72"));
			tabFirst.setTextColor(Color.parseColor("#454545"));
			tabFirst.setSelected(false);
			tabSecond.setSelected(true);
		}
		// Runs from the old page's offset to the new one, because currentPage is updated only
		// after this; setFillAfter holds the cursor at the end position.
		Animation anim = new TranslateAnimation(tabWidth * currentPage,	//起始增量x坐标
								tabWidth * location,		//结束增量x坐标
								0, 			//起始增量y坐标
								0 			//结束增量y坐标
								);
		currentPage = arg0;
		anim.setFillAfter(true);
		anim.setDuration(300); //设置动画时间(300ms)
		tabCursor.startAnimation(anim);

	}
	 
    @Override
    protected void onResume() {
    
        super.onResume();
        
        // Spinners restart on every resume, and each resume starts a new DateRankLoadThread, so
        // returning to the screen loads the day again.
        for (int i = 0; i < pageViews.size(); ++i) {
			
			View view = pageViews.get(i);
			final ImageView loading = (ImageView) view
					.findViewById(R.id.flow_rank_loading);
			
			AnimationSet set = (AnimationSet) AnimationUtils
					.loadAnimation(this, R.anim.flow_rank_load);
			set.setInterpolator(new LinearInterpolator());
			loading.startAnimation(set);
		}
        
        new DateRankLoadThread(this).start();
    }
	 
}
