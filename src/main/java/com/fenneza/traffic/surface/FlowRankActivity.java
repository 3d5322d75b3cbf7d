/*
 * Hosts two list pages behind two tabs with a sliding cursor, and builds a daily traffic line
 * chart whose highest point can carry a small value popup. onCreate inflates the content, wires
 * tabs and pages, and sizes the cursor from the screen width. It then starts DataLoadThread, the
 * loading spinners and RankDataThread, while onResume starts another RankDataThread only when the
 * static needsRefresh flag is set. The static helpers take the activity as an argument and read or
 * write its package-private fields, so chart range, chart view and popup state all live on the
 * instance. Popups are built by showValuePopup and shown or replaced through showPopupAt, which
 * both the highest-point path and chart clicks go through.
 */
package com.fenneza.traffic.surface;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenneza.fm.dao.buried.BuriedReporter;
import com.fenneza.lib.statistics.model.DailyTraffic;
import com.fenneza.lib.statistics.model.DailyTrafficReport;
import com.fenneza.traffic.surface.adapter.ViewPagerAdapter;
import com.fenneza.traffic.surface.common.BaseHeaderActivity;
import com.fenneza.traffic.surface.common.DimensionUtil;
import com.fenneza.traffic.surface.common.TrafficFormatter;
import com.fenneza.traffic.surface.common.TrafficResources;

import com.skymobi.receiver.PackageListener;
import com.skymobi.receiver.PackageReciver;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.a.c;

/**
 * 流量使用排名
 *
 */
@SuppressLint("NewApi")
public class FlowRankActivity extends BaseHeaderActivity implements
        ViewPager.OnPageChangeListener {

    /**
     * Clicks on these move the ViewPager to page 0 or 1 in onClickEvent; onPageSelected recolors
     * them and toggles their selected state.
     */
    private TextView tabFirst;
    private TextView tabSecond;

    /**
     * Tab页面切换
     */
    private ViewPager viewPager;
    private ImageView tabCursor;      // 页卡切换时动画的滑块图片

    /**
     * Screen width in pixels; half of it is the width of one tab.
     */
    private float screenWidth3;
    private float cursorWidth;
    private float cursorInitialX;        //滑块初始坐标x
    private float tabWidth;        //页卡宽度
    /**
     * Index of the page the cursor sits under; onPageSelected animates from it and only then
     * overwrites it.
     */
    private int currentPage;

    /**
     * 页面信息
     */
    List<View> pageViews;
    /**
     * 页面数据
     */
    ArrayList<List<DailyTrafficReport>> pageRankLists = new ArrayList<List<DailyTrafficReport>>();

    /**
     * 统计时间数据
     */
    List<DailyTrafficReport> firstRankList;
    List<DailyTrafficReport> secondRankList;

    LinearLayout chartContainer;
    GraphicalView chartView;

    PopupWindow popupWindow;

    /**
     * Compared with the clicked view's id in onClickEvent to reposition the popup for the chart
     * item.
     */
    int popupViewId = 2047483630;

    static final String[] excludedPackages = new String[]{"com.skymobi.suit", "com.android.systemplus"};

    double[] chartValues;
    int[] chartDays;

    /**
     * Visible day window of the chart; buildChartView writes rangeEnd, and may pull rangeStart
     * back so the window still spans seven days.
     */
    int rangeStart, rangeEnd, rangeMaxValue, dayCount;
    /**
     * When true, both popup placements replace the point's y with five sixths of the chart height
     * minus 5dp; markTipAboveChart sets it and onCreate resets it to false.
     */
    boolean tipAboveChart;

    List<DailyTraffic> flowDetails = new ArrayList<DailyTraffic>();

    /**
     * Starts at 0; buildChartView derives two of the chart's bounds from it.
     */
    double maxTraffic = 0;

    /**
     * 构建日流量消耗曲线图，横轴最多显示7天
     */
    static GraphicalView buildChartView(FlowRankActivity activity, int[] days, double[] values) {
        // Builds the renderer, one series from the parallel days and values arrays, and a new
        // GraphicalView that is also stored in activity.chartView, so the popup code later reads
        // this same view.
        org.achartengine.c.d renderer = new org.achartengine.c.d();
        renderer.R();
        renderer.c();
        renderer.a((float) DimensionUtil.dip.toPx(14.0F));
        renderer.x();
        renderer.c((float) DimensionUtil.dip.toPx(3.0F));
        renderer.a(new int[]{DimensionUtil.dip.toPx(25.0F),
                DimensionUtil.dip.toPx(10.0F), DimensionUtil.dip.toPx(6.0F),
                DimensionUtil.dip.toPx(12.0F)});
        renderer.n(Color.parseColor("#00ffffff"));
        renderer.a(Paint.Align.CENTER);
        // The upper entry starts at 31, but both branches below replace the first two entries; the
        // last two stay 0.
        double[] panLimits = {0.0, 31.0, 0.0, 0.0};
        // Enough days remain for a seven-day window rangeStart..rangeStart+6, padded half a day on
        // each side. Example: dayCount 20 and rangeStart 10 give rangeEnd 16 and bounds 9.5 to
        // 16.5.
        if (activity.dayCount - activity.rangeStart >= 6) {
            activity.rangeEnd = activity.rangeStart + 6;
            Log.e("datetime", activity.rangeEnd + "\\" + activity.rangeStart);
            renderer.a(activity.rangeStart - 0.5);
            renderer.b(activity.rangeEnd + 0.5);
            renderer.T();
            panLimits[0] = activity.rangeStart - 0.5;
            panLimits[1] = activity.rangeMaxValue + 0.5;
        } else {
            // Too few days remain after rangeStart, so the window is shifted to end at dayCount.
            // Example: dayCount 20 and rangeStart 17 make rangeStart 14 and bounds 13.5 to 20.5;
            // rangeEnd is not updated on this path.
            activity.rangeStart = activity.dayCount - 6;
            renderer.a(activity.rangeStart - 0.5);
            renderer.b(activity.dayCount + 0.5);
            renderer.T();
            panLimits[0] = activity.rangeStart - 0.5;
            panLimits[1] = activity.rangeMaxValue + 0.5;
        }
        renderer.a(panLimits);
        // Both values come from maxTraffic: for 100 they are -5 and 100.
        renderer.c(-activity.maxTraffic / 20.0);
        renderer.d(activity.maxTraffic);
        renderer.a(TrafficResources.getTypeface());
        renderer.s(Color.parseColor("#336c72"));
        renderer.W();
        renderer.an();
        renderer.b(Color.parseColor("#00ffffff"));
        renderer.c(Color.parseColor("#00ffffff"));
        renderer.a("sans_serif");
        renderer.G();
        renderer.I();
        renderer.Z();
        renderer.C();
        renderer.ac();
        renderer.D();
        renderer.M();
        org.achartengine.c.f seriesRenderer = new org.achartengine.c.f();
        seriesRenderer.a(Color.parseColor("#1b5f89"));
        seriesRenderer.a(org.achartengine.a.e.POINT);
        seriesRenderer.l();
        seriesRenderer.n();
        seriesRenderer.p();
        seriesRenderer.t();
        seriesRenderer.a(org.achartengine.a.e.CIRCLE);
        seriesRenderer.h();
        seriesRenderer.a((float) DimensionUtil.dip.toPx(1.0F));
        seriesRenderer.b(DimensionUtil.dip.toPx(10.0F));
        seriesRenderer.a(TrafficFormatter.twoDecimalFormat);
        renderer.a(seriesRenderer);
        org.achartengine.b.d dataset = new org.achartengine.b.d();
        org.achartengine.b.a_2 series = new org.achartengine.b.a_2("日流量消耗曲线");
        int length = values.length;
        // The loop is bounded by values.length, so days must hold at least as many entries as
        // values.
        for (int i = 0; i < length; i++) {
            series.a(values[i], Integer.valueOf(days[i]));
        }
        dataset.a(series.a());
        c chart = new c(dataset, renderer);
        activity.chartView = new GraphicalView(activity.getApplicationContext(), chart);
        return activity.chartView;
    }

    /**
     * 在曲线最高点处显示流量提示框
     */
    static void showMaxValuePopup(FlowRankActivity activity) {
        // Scans the first series' points for the largest y; the comparison is strict, so on ties
        // the earliest point wins, and maxX is truncated to int.
        c chart = (c) activity.chartView.b();
        org.achartengine.e.a_2<Double, Double> points = chart.d().a(0).c();
        int maxX = (int) points.a(0).doubleValue();
        double maxY = points.b(0).doubleValue();
        int size = points.size();
        for (int i = 0; i < size; i++) {
            if (maxY < points.b(i).doubleValue()) {
                maxY = points.b(i).doubleValue();
                maxX = (int) points.a(i).doubleValue();
            }
        }
        // screenPoint's x is checked against the display width below; outside 0..widthPixels no
        // popup is shown.
        double[] screenPoint = chart.a(new double[]{maxX, maxY});
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        // 最高点在屏幕内才显示
        if (!(screenPoint[0] < 0.0) && !(screenPoint[0] > widthPixels)) {
            int[] loc = new int[2];
            activity.chartView.getLocationOnScreen(loc);
            // The chart's top on screen is added to the point's y to form the popup's y.
            int top = loc[1];
            if (activity.tipAboveChart) {
                screenPoint[1] = activity.chartView.getHeight() * 5.0 / 6 - DimensionUtil.dip.toPx(5.0F);
            }
            // The popup is 60dp by 30dp (see showValuePopup), so shifting left 30dp centers it on
            // the point and shifting up 33dp leaves its bottom edge 3dp above it.
            activity.showPopupAt((int) (screenPoint[0] - DimensionUtil.dip.toPx(30.0F)),
                    (int) screenPoint[1] + top - DimensionUtil.dip.toPx(33.0F), maxX, maxY);
        }
    }

    static void markDataLoaded(FlowRankActivity activity) {
        activity.dataLoaded = true;
    }

    static void markTipAboveChart(FlowRankActivity activity) {
        activity.tipAboveChart = true;
    }

    @Override
    public final View createContentView() {
        LinearLayout root = new LinearLayout(FlowRankActivity.this);
        root.setOrientation(LinearLayout.VERTICAL);
        return root;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupHeader(false);
        setTitle("流量去哪儿");

        tipAboveChart = false;

        // Inflated without a parent, wired up, and then appended to contentView, which is cast to
        // ViewGroup.
        View content = inflater.inflate(R.layout.flow_rank_content, null);

        chartContainer = (LinearLayout) content
                .findViewById(R.id.flow_detail_content);

        // 初始化Tab，添加监听
        tabFirst = (TextView) content.findViewById(R.id.flow_rank_tab_first);
        tabSecond = (TextView) content.findViewById(R.id.flow_rank_tab_second);

        tabFirst.setOnClickListener(this);
        tabSecond.setOnClickListener(this);

        tabCursor = (ImageView) content.findViewById(R.id.tab_cursor);
        viewPager = (ViewPager) content.findViewById(R.id.flow_rank_viwpage);

        // 添加浏览页面
        pageViews = new ArrayList<View>();
        // Both pages come from the same layout, so each has its own flow_rank_loading image and
        // flow_rank_listview; indices 0 and 1 match the tabs.
        pageViews.add(inflater.inflate(R.layout.flow_rank_listview, null));
        pageViews.add(inflater.inflate(R.layout.flow_rank_listview, null));

        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        ((ViewGroup) contentView).addView(content);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth3 = dm.widthPixels;
        // 图片宽度
        cursorWidth = getResources().getDrawable(R.drawable.tab_selected_line).getIntrinsicWidth();

        // Centers the cursor in the first tab. Example: a 720px screen and a 120px cursor give
        // (360 - 120) / 2 = 120px offset and a tabWidth of 360.
        cursorInitialX = (screenWidth3 / 2 - cursorWidth) / 2;//计算偏移量
        tabWidth = screenWidth3 / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(cursorInitialX, 0);//将滑块移动偏移量距离
        tabCursor.setImageMatrix(matrix);

        tabFirst.setSelected(true);
        tabSecond.setSelected(false);

        // Reports tab 1 for the initial page; onPageSelected reports later pages with 1-based
        // indices.
        BuriedReporter.reportTab(1, 1);

        // DataLoadThread, the spinners and RankDataThread start in this order at creation;
        // onResume restarts only RankDataThread.
        new DataLoadThread(this).start();

        startLoadingAnimations();

        new RankDataThread(this).start();
    }

    final void startLoadingAnimations() {
        // The animation is loaded anew for each page, so every loading image runs its own
        // AnimationSet.
        for (int i = 0; i < pageViews.size(); i++) {
            View view = pageViews.get(i);
            final ImageView loading = (ImageView) view.findViewById(R.id.flow_rank_loading);

            AnimationSet set = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.flow_rank_load);
            set.setInterpolator(new LinearInterpolator());
            loading.startAnimation(set);
        }
    }

    @Override
    public void onClickEvent(View v) {
        int id = v.getId();
        if (id == R.id.flow_rank_tab_first) {
            viewPager.setCurrentItem(0);
        } else if (id == R.id.flow_rank_tab_second) {
            viewPager.setCurrentItem(1);
        } else if (id == popupViewId) {
            // A click on the popup rebuilds it at the chart item's position with the same offsets
            // as showMaxValuePopup; a null item leaves the current popup untouched.
            org.achartengine.b.c item = chartView.a();
            if (item == null) return;

            double[] xy = new double[]{item.a(), item.b()};
            double[] points = ((c) chartView.b()).a(xy);

            int[] loc = new int[2];
            chartView.getLocationOnScreen(loc);
            int top = loc[1];

            if (tipAboveChart) {
                points[1] = chartView.getHeight() * 5.0 / 6 - DimensionUtil.dip.toPx(5.0F);
            }

            showPopupAt((int) (points[0] - DimensionUtil.dip.toPx(30.0F)), (int) points[1] + top - DimensionUtil.dip.toPx(33.0F),
                    (int) item.a(), item.b());

        }
    }

    final void showPopupAt(int x, int y, int position, double item) {
        // Keeps one popup at a time: the old one is dismissed before showValuePopup replaces the
        // field.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        // Must run before the next two lines, because it is what assigns popupWindow; without it
        // popupWindow would still be null here.
        showValuePopup(position, item);

        chartView.setPopupWindow(popupWindow);
        popupWindow.showAtLocation(chartContainer, Gravity.TOP | Gravity.LEFT, x, y);
    }

    protected final void showValuePopup(int position, double item) {

        LayoutInflater layoutInflater = LayoutInflater.from(FlowRankActivity.this);
        View popupView = layoutInflater.inflate(R.layout.flow_popupwindow, null);
        TextView value = (TextView) popupView.findViewById(R.id.flow_popupwindow_tv);
        value.setTypeface(TrafficResources.getTypeface());

        // The value is formatted by twoDecimalFormat and given an M suffix.
        String mb = TrafficFormatter.twoDecimalFormat.format(item);
        value.setText(mb + "M");

        // Created focusable and then set non-focusable; its click listener receives the position
        // passed in.
        popupWindow = new PopupWindow(popupView, 
                DimensionUtil.dip.toPx(60.0F), DimensionUtil.dip.toPx(30.0F), true);
        popupWindow.setFocusable(false);
        popupWindow.setAnimationStyle(android.R.style.Animation_Toast);
        popupView.setOnClickListener(new RankDateClickListener(this, position));
    } 

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list adapters joined the static package listeners; they leave with the screen.
        for (View page : pageViews) {
            // Pages whose list has no adapter, or one that is not a PackageListener, fail the
            // instanceof test and are skipped.
            ListAdapter adapter = ((ListView) page.findViewById(R.id.flow_rank_listview)).getAdapter();
            if (adapter instanceof PackageListener) {
                PackageReciver.removeListener((PackageListener) adapter);
            }
        }
        // Dismissed here so the popup does not stay attached after the activity is destroyed.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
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
        // Reported tab numbers are 1-based: page 0 reports 1.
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
        // Built before currentPage is updated, so it runs from the old page's offset to the new
        // one; from page 1 to 0 with tabWidth 360 it moves 360 to 0. setFillAfter keeps the cursor
        // at the end.
        Animation anim = new TranslateAnimation(
                tabWidth * currentPage, //起始增量x坐标
                tabWidth * location, //结束增量x坐标
                0,                    //起始增量y坐标
                0                    //结束增量y坐标
        );
        currentPage = arg0;
        anim.setFillAfter(true);
        anim.setDuration(300); //设置动画时间(300ms)
        tabCursor.startAnimation(anim);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // needsRefresh is static, so a flag set while no instance is resumed is consumed by the
        // next onResume of any instance; clearing it first means one reload per request.
        if (needsRefresh) {
            needsRefresh = false;
            new RankDataThread(this).start();
        }
    }

    boolean dataLoaded;

    /**
     * Public and static so other classes can ask for a reload on the next onResume.
     */
    static public boolean needsRefresh = false;
    /**
     * Handler bound to the main looper, created along with the instance.
     */
    Handler uiHandler = new RankHandler(this, Looper.getMainLooper());

    boolean refreshing = false;

}
