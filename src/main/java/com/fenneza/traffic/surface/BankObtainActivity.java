/*
 * Builds a tabbed pager of ways to get traffic, from a JSON list cached in Prefs under
 * bank_obtain_tabs. createContentView reads each entry's n as the label and t as the page type. It
 * creates a BankDownLoadApp page for type 1 and a BuyFlowVerticalView for type 2, and adds a tab
 * only for those types, so tab and page indexes line up. If the string is empty or no usable entry
 * remains, a no-network view with a restart button is returned instead. Tab clicks move the pager
 * through each tab's tag, and BankObtainPageChangeListener receives page changes.
 */
package com.fenneza.traffic.surface;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenneza.lib.prefs.Prefs;
import com.fenneza.traffic.surface.adapter.ViewPagerAdapter;
import com.fenneza.traffic.surface.common.BaseHeaderActivity;
import com.fenneza.traffic.surface.view.BuyFlowVerticalView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankObtainActivity extends BaseHeaderActivity {

	/**
	 * Distance between the cursor positions of adjacent tabs, equal to cursorOffset * 2 +
	 * cursorWidth.
	 */
	int tabStep;

	private int screenWidth2;

	private int cursorOffset = 0;

	int pendingIndex;

	int selectedIndex;

	private int cursorWidth;

	private ViewPager viewPager;

	ImageView cursor;

	private ViewPager.OnPageChangeListener pageListener;

	TextView[] tabs;

	View contentView2;

	int startTab = 0;

	// 高亮新选中的标签，取消之前选中的标签
	void selectTab(int index) {
		// selectedIndex must still hold the previously selected tab when this runs, since it is
		// the one reset to the plain colour.
		tabs[index].setTextColor(Color.parseColor("#336c72"));
		tabs[selectedIndex].setTextColor(Color.parseColor("#454545"));
		tabs[index].setSelected(true);
		tabs[selectedIndex].setSelected(false);
	}

	private View createNoNetView() {
		View noNetView = inflater.inflate(R.layout.shop_home_no_net, null);
		View container = noNetView.findViewById(R.id.shop_home_no_net_container);
		container.getBackground().setAlpha(127);
		Button restartButton = (Button) noNetView.findViewById(R.id.shop_home_no_net_Btn);
		restartButton.setOnClickListener(new BankObtainRestartClickListener(this));
		return noNetView;
	}

	private TextView newTab(String text) {
		TextView tab = new TextView(this);
		tab.setBackgroundResource(R.drawable.tab_selector);
		tab.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (getResources().getDisplayMetrics().density * 44.0F + 0.5F), 1.0F));
		tab.setGravity(Gravity.CENTER);
		tab.setTextColor(Color.parseColor("#454545"));
		tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
		tab.setText(text);
		return tab;
	}

	@Override
	public final View createContentView() {
		contentView2 = inflater.inflate(R.layout.bank_layout_obtain, null);
		viewPager = (ViewPager) contentView2
				.findViewById(R.id.bank_obtain_viwpage);

		cursor = (ImageView) contentView2
				.findViewById(R.id.bank_obtain_tab_cursor);

		LinearLayout tabsLayout = (LinearLayout) contentView2
				.findViewById(R.id.bank_obtain_tabs);
		pageListener = new BankObtainPageChangeListener(this);

		cursorWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.tab_selected_line).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth2 = dm.widthPixels;

		String tabsString = Prefs
				.getString("bank_obtain_tabs", null);
		if (TextUtils.isEmpty(tabsString)) {
			return createNoNetView();
		}

		List<BankObtainTabInfo> tabs2 = new ArrayList<BankObtainTabInfo>();
		try {
			JSONArray tabsArray = new JSONArray(tabsString);
			for (int i = 0; i < tabsArray.length(); i++) {
				JSONObject tabJson = tabsArray.getJSONObject(i);
				BankObtainTabInfo tabInfo = new BankObtainTabInfo(this);
				tabInfo.text = tabJson.optString("n");
				tabInfo.count = tabJson.optInt("t");
				tabs2.add(tabInfo);
			}
		} catch (JSONException e) {
			// A parse error is only logged. Entries read before it stay in tabs2, and an error on
			// the first entry leaves the list empty, which leads to the no-network view.
			Log.w("json error", e);
		}

		if (tabs2.size() == 0) {
			return createNoNetView();
		}

		List<View> views = new ArrayList<View>();
		
		for(BankObtainTabInfo tab : tabs2) {
			// Entries whose t is neither 1 nor 2 get no page here and no tab below.
			if (tab.count == 1) {
				views.add(new BankDownLoadApp(this));
			} else if (tab.count == 2) {
				views.add(new BuyFlowVerticalView(this));
			}
		}
		
		if (views.isEmpty()) {
			return createNoNetView();
		}

		int icount = 0;
		tabs = new TextView[views.size()];
		for(int i = 0; i < tabs2.size(); i++) {
			BankObtainTabInfo tab = tabs2.get(i);
			if (tab.count == 1 || tab.count == 2) {
				tabs[icount] = newTab(tab.text);
				// Ids start at 9965536 and rise by one per tab; onClickEvent compares against them
				// to find the clicked tab.
				tabs[icount].setId((int) (9965536 + icount));
				tabs[icount].setOnClickListener(this);
				// The tag is the tab's own position, which is its page's index: skipped entries
				// have neither.
				tabs[icount].setTag(icount);
				tabsLayout.addView(tabs[icount]);
				icount++;
			}
		}

		ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(
				views);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageListener);
		// With a 1080-pixel screen, two pages and a 120-pixel cursor image, cursorOffset is (540 -
		// 120) / 2 = 210 and tabStep is 210 * 2 + 120 = 540, which is one tab's width.
		cursorOffset = (screenWidth2 / views.size() - cursorWidth) / 2;
		tabStep = cursorOffset * 2 + cursorWidth;
		
		Matrix matrix = new Matrix();
		// The cursor starts under the first tab, shifted 10 pixels past the centring offset.
		matrix.postTranslate(cursorOffset + 10, 0);
		cursor.setImageMatrix(matrix);
		// The first tab is highlighted directly, not through selectTab, which matches
		// selectedIndex's default of 0.
		tabs[0].setTextColor(Color.parseColor("#336c72"));
		tabs[0].setSelected(true);

		return contentView2;
	}

	@Override
	public void onClickEvent(View v) {
		super.onClickEvent(v);
		int id = v.getId();
		for (int i = 0; i < tabs.length; i++) {
			if (id == tabs[i].getId()) {
				// The tag holds the page index, so the pager jumps to the clicked tab's page.
				viewPager.setCurrentItem((Integer) tabs[i].getTag());
			}
		}
	}

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupHeader(false);
		setTitle("获取流量");
	}

}
