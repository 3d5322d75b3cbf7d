package com.fenneza.traffic.surface;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenneza.lib.prefs.Prefs;
import com.fenneza.lib.statistics.model.DailyTraffic;
import com.fenneza.lib.statistics.model.DailyTrafficReport;
import com.fenneza.traffic.surface.common.AppTrafficEntry;
import com.fenneza.traffic.surface.common.BaseHeaderActivity;
import com.fenneza.traffic.surface.common.DimensionUtil;
import com.fenneza.traffic.surface.common.TrafficFormatter;
import com.fenneza.traffic.surface.common.TrafficResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.a.c;

/**
 * 应用流量详情：本月每天的流量曲线，可禁止该应用联网
 */
public class FlowRankDetailActivity extends BaseHeaderActivity {

	/** 保存各应用联网状态的键 */
	static final String NET_STATES_KEY = "app_net_states";

	/** 已保存的联网状态（包名 → 是否允许联网），由 prepare 读出 */
	static HashMap<String, Boolean> savedNetStates;

	DailyTrafficReport report;
	ApplicationInfo appInfo;
	/** 只看锁屏时的流量（排行第二页打开时） */
	boolean filterByFlag;

	List<DailyTraffic> filteredRecords = new ArrayList<DailyTraffic>();
	List<DailyTraffic> chartRecords = new ArrayList<DailyTraffic>();

	double[] chartValues;
	int[] chartDays;
	int rangeStart, rangeEnd, rangeMaxValue, dayCount;
	double maxValue;
	int maxIndex;
	double chartMaxValue;

	LinearLayout chartContainer;
	DetailChartView detailView;
	int detailViewId = 2047483631;
	Button netToggleButton;

	Handler uiHandler = new DetailHandler(this, Looper.getMainLooper());

	/**
	 * 日流量曲线：纵轴的上限随该应用的最大日流量
	 */
	static final class DetailChartView extends GraphicalView {
		private final org.achartengine.c.d renderer;

		DetailChartView(FlowRankDetailActivity activity, c chart, org.achartengine.c.d renderer) {
			super(activity.getApplicationContext(), chart);
			this.renderer = renderer;
		}

		void setMaxValue(double maxValue) {
			renderer.d(maxValue);
			invalidate();
		}
	}

	/**
	 * 构建该应用的日流量曲线，横轴显示7天
	 */
	static DetailChartView createDetailView(FlowRankDetailActivity activity, int[] days, double[] values) {
		org.achartengine.c.d renderer = new org.achartengine.c.d();
		renderer.a((float) DimensionUtil.dip.toPx(14.0F));
		renderer.c((float) DimensionUtil.dip.toPx(3.0F));
		renderer.a(new int[]{DimensionUtil.dip.toPx(25.0F), DimensionUtil.dip.toPx(10.0F),
				DimensionUtil.dip.toPx(6.0F), DimensionUtil.dip.toPx(12.0F)});
		// 与 FlowRankActivity 的曲线相同：剩余不足7天时窗口退到月末
		if (activity.dayCount - activity.rangeStart < 6) {
			activity.rangeStart = activity.dayCount - 6;
		}
		renderer.a(activity.rangeStart - 0.5);
		renderer.b(activity.rangeStart + 6.5);
		renderer.a(new double[]{activity.rangeStart - 0.5, activity.rangeMaxValue + 0.5});
		renderer.c(-activity.maxValue / 20.0);
		renderer.a(TrafficResources.getTypeface());
		renderer.s(Color.parseColor("#336c72"));
		org.achartengine.c.f seriesRenderer = new org.achartengine.c.f();
		seriesRenderer.a(Color.parseColor("#1b5f89"));
		seriesRenderer.a(org.achartengine.a.e.CIRCLE);
		seriesRenderer.a((float) DimensionUtil.dip.toPx(1.0F));
		seriesRenderer.b(DimensionUtil.dip.toPx(10.0F));
		seriesRenderer.a(TrafficFormatter.twoDecimalFormat);
		renderer.a(seriesRenderer);
		org.achartengine.b.d dataset = new org.achartengine.b.d();
		org.achartengine.b.a_2 series = new org.achartengine.b.a_2("日流量消耗曲线");
		for (int i = 0; i < values.length; i++) {
			series.a(values[i], Integer.valueOf(days[i]));
		}
		dataset.a(series.a());
		activity.chartMaxValue = activity.maxValue;
		return new DetailChartView(activity, new c(dataset, renderer), renderer);
	}

	/**
	 * 读出保存的联网状态
	 */
	public static void prepare() {
		savedNetStates = (HashMap<String, Boolean>) Prefs.loadObject(NET_STATES_KEY);
	}

	/**
	 * 把保存的联网状态用到新载入的应用上
	 */
	public static void showRanks(SparseArray<AppTrafficEntry> cache) {
		if (savedNetStates == null) {
			return;
		}
		for (int i = 0; i < cache.size(); i++) {
			Boolean enabled = savedNetStates.get(cache.valueAt(i).info.packageName);
			if (enabled != null) {
				cache.valueAt(i).enabled = enabled.booleanValue();
			}
		}
	}

	/**
	 * 保存各应用的联网状态
	 */
	static void saveAppCache(SparseArray<AppTrafficEntry> cache) {
		HashMap<String, Boolean> states = new HashMap<String, Boolean>();
		for (int i = 0; i < cache.size(); i++) {
			states.put(cache.valueAt(i).info.packageName, Boolean.valueOf(cache.valueAt(i).enabled));
		}
		savedNetStates = states;
		Prefs.saveObject(states, NET_STATES_KEY);
	}

	@Override
	public final View createContentView() {
		return inflater.inflate(R.layout.flow_rank_detail, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		report = (DailyTrafficReport) getIntent().getSerializableExtra("trafficBean");
		filterByFlag = getIntent().getBooleanExtra("isLockScreen", false);

		setupHeader(false);
		setTitle("流量详情");

		PackageManager packageManager = getPackageManager();
		try {
			appInfo = packageManager.getApplicationInfo(report.subscriberId, 0);
		} catch (PackageManager.NameNotFoundException e) {
			// 应用已卸载
			finish();
			return;
		}
		((ImageView) findViewById(R.id.flow_app_icon)).setImageDrawable(appInfo.loadIcon(packageManager));
		((TextView) findViewById(R.id.flow_app_name)).setText(packageManager.getApplicationLabel(appInfo));
		((TextView) findViewById(R.id.flow_app_value)).setText((filterByFlag ? report.note : report.carrier) + " M");

		chartContainer = (LinearLayout) findViewById(R.id.flow_detail_content);
		// report.count 为 1 表示已禁止联网
		netToggleButton = (Button) findViewById(R.id.flow_detail_net);
		netToggleButton.setSelected(report.count == 1);
		netToggleButton.setText(report.count == 1 ? "开启网络" : "禁止联网");
		netToggleButton.setOnClickListener(this);

		new DetailDataThread(this).start();
	}

	@Override
	public void onClickEvent(View v) {
		if (v == netToggleButton) {
			new NetBlockToggleThread(this).start();
		}
	}
}
