/*
 * Shows the traffic plan shop: onCreate looks up the plan already in use, measures the screen and
 * the cursor image, and inflates a layout with five type tabs and a ViewPager. It then creates
 * five empty lists and starts a PlanListLoader through executeTask. showPlanList sorts a loaded
 * list into those lists by item type (1, 2, 3, 4 and 9). Each non-empty list becomes a pager page
 * with its own ListView and adapter, tabs with no plans are hidden, and the loading, no-data or
 * content view is chosen. Two mappings tie tabs to pages: each visible tab's tag holds its page
 * index, and tabTypes maps a page index back to its tab slot; onClickEvent and selectTab rely on
 * both.
 */
package com.fenneza.traffic.surface;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.common.DeviceInfo;
import com.fenneza.fm.dao.buried.BuriedReporter;
import com.fenneza.fm.model.DeliveryRequest;
import com.fenneza.fm.model.Wrapper;
import com.fenneza.traffic.surface.adapter.ViewPagerAdapter;
import com.fenneza.traffic.surface.common.BaseHeaderActivity;
import com.fenneza.traffic.surface.common.FormattedSize;
import com.fenneza.traffic.surface.common.TrafficFormatter;
import com.fenneza.traffic.surface.common.TrafficResources;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 流量超市
 * 
 */
@SuppressLint({ "NewApi", "WrongViewCast" })
public class FlowShopActivity extends BaseHeaderActivity {
	public static boolean visibleFlag;
	// TAB view数组
	TextView[] tabViews = new TextView[5];
	// 每个页面对应的TAB索引
	int[] tabTypes = new int[5];
	// 每个页面的套餐列表
	ArrayList<List<DeliveryRequest>> tabItemLists = new ArrayList<List<DeliveryRequest>>();
	// 当前已使用的套餐
	DeliveryRequest currentPlan;
	private LinearLayout shopAllContent;
	// 订购须知
	private TextView orderInfoView;
	/** 标签栏的滚动游标 */
	ImageView tabCursor;
	/** 游标在标签内的左侧偏移量 */
	int cursorOffset = 0;
	int cursorX = 0;
	/** 游标图片的宽度 */
	int tabWidth;
	/** 屏幕总宽度 */
	int screenWidth;
	/** 相邻两个标签的游标位置之间的距离 */
	int tabSpacing;
	/** 套餐列表的ViewPager */
	ViewPager contentPager;
	/** ViewPager绑定的页面监听器 */
	ViewPager.OnPageChangeListener pageChangeListener;
	/** ViewPager的页面视图列表 */
	List<View> pageViews;

	// 存放类型为1的套餐列表
	List<DeliveryRequest> typeOneItems;
	// 存放类型为2的套餐列表
	List<DeliveryRequest> typeTwoItems;
	// 存放类型为3的套餐列表
	List<DeliveryRequest> typeThreeItems;
	// 存放类型为4的套餐列表
	List<DeliveryRequest> typeFourItems;
	// 存放类型为9的套餐列表
	List<DeliveryRequest> typeNineItems;
	// 数据加载视图
	View dataLoading;
	// 有套餐数据时显示的内容区域
	LinearLayout shopContent;
	// 无套餐数据时显示的视图
	View noDataView;
	// 无网络数据时显示的视图
	View noNetworkView;

	// 用于动态加载布局
	LayoutInflater layoutInflater;
	/** 套餐购买按钮的点击监听器 */
	View.OnClickListener tabClickListener;

	/** 当前列表的索引指针 */
	int pageIndex;
	/** 之前的列表索引指针 */
	int previousIndex;

	/** 界面是否已停止 */
	public boolean paused;

	/** 按套餐类型分组，初始化标签和各页面的套餐列表 */
	void showPlanList(List<DeliveryRequest> list) {
		// A null list goes straight to the no-data view in the else branch. A non-null list with
		// no items of types 1, 2, 3, 4 or 9 also ends on the no-data view, because no pages are
		// created.
		if (list != null) {
			// Items whose type is not 1, 2, 3, 4 or 9 match no branch and are dropped.
			for (DeliveryRequest item : list) {
				if (item.type == 1) {
					typeOneItems.add(item);
				} else if (item.type == 2) {
					typeTwoItems.add(item);
				} else if (item.type == 3) {
					typeThreeItems.add(item);
				} else if (item.type == 4) {
					typeFourItems.add(item);
				} else if (item.type == 9) {
					typeNineItems.add(item);
				}
			}
			// Slots are checked in fixed order, so page indexes are dense and pageCount is always
			// the next free index. Example: if only types 1 and 4 have items, slot 0 gets tag 0
			// and slot 3 gets tag 1, tabTypes starts [0, 3], and pageCount ends at 2.
			int pageCount = 0;
			if (typeOneItems.size() > 0) {
				tabViews[0].setVisibility(View.VISIBLE);
				tabViews[0].setTag(pageCount);
				tabItemLists.add(typeOneItems);
				tabTypes[pageCount] = 0;
				pageCount++;
			} else {
				tabViews[0].setVisibility(View.GONE);
			}
			if (typeTwoItems.size() > 0) {
				tabViews[1].setVisibility(View.VISIBLE);
				tabViews[1].setTag(pageCount);
				tabItemLists.add(typeTwoItems);
				tabTypes[pageCount] = 1;
				pageCount++;
			} else {
				tabViews[1].setVisibility(View.GONE);
			}
			if (typeThreeItems.size() > 0) {
				tabViews[2].setVisibility(View.VISIBLE);
				tabViews[2].setTag(pageCount);
				tabItemLists.add(typeThreeItems);
				tabTypes[pageCount] = 2;
				pageCount++;
			} else {
				tabViews[2].setVisibility(View.GONE);
			}
			if (typeFourItems.size() > 0) {
				tabViews[3].setVisibility(View.VISIBLE);
				tabViews[3].setTag(pageCount);
				tabItemLists.add(typeFourItems);
				tabTypes[pageCount] = 3;
				pageCount++;
			} else {
				tabViews[3].setVisibility(View.GONE);
			}
			if (typeNineItems.size() > 0) {
				tabViews[4].setVisibility(View.VISIBLE);
				tabViews[4].setTag(pageCount);
				tabItemLists.add(typeNineItems);
				tabTypes[pageCount] = 4;
				pageCount++;
			} else {
				tabViews[4].setVisibility(View.GONE);
			}
			pageIndex = 0;
			previousIndex = 0;
			// One page is inflated per list added to tabItemLists, in the same order, so page i
			// shows tabItemLists.get(i).
			pageViews = new ArrayList<View>();
			for (int i = 0; i < pageCount; i++) {
				pageViews.add(layoutInflater.inflate(R.layout.flow_shop_list, null));
			}
			ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(pageViews);
			contentPager.setAdapter(pagerAdapter);
			contentPager.setOnPageChangeListener(pageChangeListener);
			int size = pageViews.size();
			for (int i = 0; i < size; i++) {
				if (tabItemLists.get(i).size() > 0) {
					PlanListAdapter listAdapter = new PlanListAdapter(this, this, tabItemLists.get(i), i);
					ListView listView = (ListView) pageViews.get(i).findViewById(R.id.flow_shop_listview);
					listView.setVisibility(View.VISIBLE);
					// Only a page whose first item is type 1 gets the in-use plan header, and only
					// when onCreate found such a plan.
					if (tabItemLists.get(i).get(0).type == 1 && currentPlan != null) {
						// 类型1的页面头部显示当前已使用的套餐
						currentPlan.setToken("recommend_0_0");
						View header = layoutInflater.inflate(R.layout.flow_shop_list_header, null);
						TextView numText = (TextView) header.findViewById(R.id.flow_header_plan_num);
						numText.setTypeface(TrafficResources.getTypeface());
						TextView priceText = (TextView) header.findViewById(R.id.flow_header_plan_price);
						TextView usersText = (TextView) header.findViewById(R.id.flow_header_plan_usercount);
						View discountView = header.findViewById(R.id.flow_header_plan_discount);
						ImageView buyView = (ImageView) header.findViewById(R.id.flow_header_plan_buy);
						// pageSize is scaled by 1024L in long arithmetic before formatting, so
						// pageSize 2048 becomes 2097152 bytes, formatted with two decimals.
						FormattedSize fSize = TrafficFormatter.formatBytesWith(currentPlan.pageSize * 1024L,
								TrafficFormatter.twoDecimalFormat);
						numText.setText(String.valueOf(fSize.value) + fSize.unit);
						// Integer division: pageIndex 1500 and 1550 both show as 15元.
						priceText.setText(String.valueOf(currentPlan.pageIndex / 100) + "元");
						usersText.setText(String.valueOf(currentPlan.status) + "人已使用");
						if ("1".equals(currentPlan.extra1.trim())) {
							discountView.setVisibility(View.VISIBLE);
						} else {
							discountView.setVisibility(View.GONE);
						}
						// The buy button carries the plan itself as its tag, so the plan can be
						// read from the view handed to the shared tabClickListener.
						buyView.setTag(currentPlan);
						buyView.setOnClickListener(tabClickListener);
						// The header is added before setAdapter below, because older ListView
						// versions reject addHeaderView once an adapter is set.
						listView.addHeaderView(header);
					}
					listView.setSelector(R.drawable.selector_more);
					listView.setAdapter(listAdapter);
					// Each page's item listener receives that page's index i.
					listView.setOnItemClickListener(new PlanItemClickListener(this, i));
				}
			}
			// The loading animation stops first; the no-network view is hidden on both paths.
			hideDataLoading();
			if (pageViews.size() > 0) {
				noDataView.setVisibility(View.GONE);
				noNetworkView.setVisibility(View.GONE);
				shopContent.setVisibility(View.VISIBLE);
			} else {
				shopContent.setVisibility(View.GONE);
				noNetworkView.setVisibility(View.GONE);
				noDataView.setVisibility(View.VISIBLE);
			}
			if (pageCount > 0) {
				// The screen is split equally among the visible tabs, and the cursor image is
				// centred in the first slot. Example: screenWidth 1080, pageCount 3 and tabWidth
				// 120 give cursorOffset (360 - 120) / 2 = 120 and tabSpacing 240 + 120 = 360, one
				// slot width.
				cursorOffset = (screenWidth / pageCount - tabWidth) / 2;
				tabSpacing = cursorOffset * 2 + tabWidth;
				Matrix matrix = new Matrix();
				matrix.postTranslate(cursorOffset, 0.0F);
				tabCursor.setImageMatrix(matrix);
				// tabTypes[0] is the slot of page 0, so the first visible tab starts highlighted,
				// matching pageIndex 0.
				tabViews[tabTypes[0]].setTextColor(Color.parseColor("#336c72"));
				tabViews[tabTypes[0]].setSelected(true);
			}
		} else {
			shopContent.setVisibility(View.GONE);
			noNetworkView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
			hideDataLoading();
		}
	}

	/** 切换到指定页面时更新标签的选中状态 */
	void selectTab(int index) {
		// The reported number equals the item type behind the tab: slots 0 to 3 report 1 to 4, and
		// slot 4, the type 9 tab, reports 9.
		if (tabTypes[index] == 4) {
			BuriedReporter.reportShopTab(2, 9);
		} else {
			BuriedReporter.reportShopTab(2, tabTypes[index] + 1);
		}
		// Highlights the new tab and resets the one at previousIndex. selectTab itself changes
		// neither pageIndex nor previousIndex, so previousIndex must still name the page shown
		// before the switch.
		tabViews[tabTypes[index]].setTextColor(Color.parseColor("#336c72"));
		tabViews[tabTypes[previousIndex]].setTextColor(Color.parseColor("#454545"));
		tabViews[tabTypes[index]].setSelected(true);
		tabViews[tabTypes[previousIndex]].setSelected(false);
	}

	void showDataLoading() {
		dataLoading.setVisibility(View.VISIBLE);
		ImageView loadingImage = (ImageView) dataLoading.findViewById(R.id.flow_rank_loading);
		// The cast requires flow_rank_load to be an animation set resource; the linear
		// interpolator keeps its speed constant.
		Animation animation = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.flow_rank_load);
		animation.setInterpolator(new LinearInterpolator());
		loadingImage.startAnimation(animation);
	}

	void hideDataLoading() {
		ImageView loadingImage = (ImageView) dataLoading.findViewById(R.id.flow_rank_loading);
		// getAnimation is null if showDataLoading never ran, so this method can be called without
		// a prior start.
		if (loadingImage.getAnimation() != null) {
			loadingImage.getAnimation().cancel();
		}
		dataLoading.setVisibility(View.GONE);
	}

	@Override
	public final View createContentView() {
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		return linearLayout;
	}

	@Override
	public final void onSettingClick() {
		BuriedReporter.reportEvent803();
		// Reports the event, then opens FlowOrderActivity.
		startActivity(new Intent(this, FlowOrderActivity.class));
	}

	@Override
	public void onClickEvent(View view) {
		super.onClickEvent(view);
		int id = view.getId();
		// Each tab's tag is the page index that showPlanList stored; tabs without plans are GONE
		// and cannot be clicked.
		if (id == tabViews[0].getId()) {
			contentPager.setCurrentItem((Integer) tabViews[0].getTag());
		} else if (id == tabViews[1].getId()) {
			contentPager.setCurrentItem((Integer) tabViews[1].getTag());
		} else if (id == tabViews[2].getId()) {
			contentPager.setCurrentItem((Integer) tabViews[2].getTag());
		} else if (id == tabViews[3].getId()) {
			contentPager.setCurrentItem((Integer) tabViews[3].getTag());
		} else if (id == tabViews[4].getId()) {
			contentPager.setCurrentItem((Integer) tabViews[4].getTag());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layoutInflater = LayoutInflater.from(this);
		buildLayout(false, false, true);
		setTitle("流量超市");
		setSettingIcon(R.drawable.shop_info_bg);

		// The in-use plan is looked up by the getPushLevel code in the getNewPushList map.
		// currentPlan stays null when either one is null or the entry has no request, and then no
		// header is shown.
		String currentPlanCode = AppPreferences.getPushLevel();
		// 从内存获取当前已使用的套餐信息
		ConcurrentHashMap<String, Wrapper> planList = AppPreferences.getNewPushList();
		if (currentPlanCode != null && planList != null) {
			Wrapper wrapper = planList.get(currentPlanCode);
			if (wrapper != null && wrapper.request != null) {
				// 当前已使用套餐
				currentPlan = wrapper.request;
			}
		}
		// Falls back to 2 when the starting intent has no "from" extra.
		int from = getIntent().getIntExtra("from", 2);
		BuriedReporter.reportShopStart(1, from);

		// Pixel width of the decoded cursor bitmap; showPlanList's cursor math needs it together
		// with screenWidth.
		tabWidth = BitmapFactory.decodeResource(getResources(), R.drawable.tab_selected_line).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		pageChangeListener = new PlanPageChangeListener(this);
		tabClickListener = new TabClickListener(this);

		View view = layoutInflater.inflate(R.layout.flow_shop_activity, null);
		orderInfoView = (TextView) view.findViewById(R.id.flow_order_information);

		// 根据运营商类型选择客服电话
		String phoneNumber = "10086";
		// Carrier types 0, 1 and 2 each select a number; any other value keeps the initial
		// default.
		switch (DeviceInfo.getCarrierType()) {
		case 0:
			phoneNumber = "10086";
			break;
		case 1:
			phoneNumber = "10010";
			break;
		case 2:
			phoneNumber = "10000";
			break;
		}
		String info = "订购须知：" + getString(R.string.flow_order_information_str, phoneNumber);
		Spannable span = new SpannableString(info);
		// Bolds characters 0 to 4, the 订购须知 heading before the colon.
		span.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		orderInfoView.setText(span);

		shopAllContent = (LinearLayout) view.findViewById(R.id.shop_all_content);

		shopContent = (LinearLayout) view.findViewById(R.id.shop_content);

		tabViews[0] = (TextView) view.findViewById(R.id.flow_tab_first);
		tabViews[1] = (TextView) view.findViewById(R.id.flow_tab_second);
		tabViews[2] = (TextView) view.findViewById(R.id.flow_tab_third);
		tabViews[3] = (TextView) view.findViewById(R.id.flow_tab_fourth);
		tabViews[4] = (TextView) view.findViewById(R.id.flow_tab_five);

		// All five tabs share this activity as click listener, and onClickEvent tells them apart
		// by view id.
		tabViews[0].setOnClickListener(this);
		tabViews[1].setOnClickListener(this);
		tabViews[2].setOnClickListener(this);
		tabViews[3].setOnClickListener(this);
		tabViews[4].setOnClickListener(this);
		contentPager = (ViewPager) view.findViewById(R.id.flow_shop_viwpage);

		tabCursor = (ImageView) view.findViewById(R.id.tab_cursor);

		dataLoading = view.findViewById(R.id.data_loading);
		noDataView = view.findViewById(R.id.shop_nodata);
		noNetworkView = view.findViewById(R.id.no_network);

		((ViewGroup) contentView).addView(view);

		// showPlanList adds into these five lists, so they are created before the loader starts.
		typeOneItems = new ArrayList<DeliveryRequest>();
		typeTwoItems = new ArrayList<DeliveryRequest>();
		typeThreeItems = new ArrayList<DeliveryRequest>();
		typeFourItems = new ArrayList<DeliveryRequest>();
		typeNineItems = new ArrayList<DeliveryRequest>();
		executeTask(new PlanListLoader(this, this));
	}

	@Override
	protected void onResume() {
		// paused is false from onResume until onStop; it is cleared before super.onResume and set
		// after super.onStop.
		paused = false;
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		paused = true;
	}
}
