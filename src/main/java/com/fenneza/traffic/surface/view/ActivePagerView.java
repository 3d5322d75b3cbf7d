/*
 * Turns a list of activity records into the pages of a ViewPager, choosing a layout for each
 * record by its status and type, and routes taps on those pages. loadPages resets pageViews and
 * selectedPosition, starts the loading animation and starts ActiveListLoadTask; buildPages needs
 * pageViews to be non-null, so loadPages must run first. buildPages also fills three maps keyed by
 * activity code, which FollowCountTask and onClick later use to show follower counts. Exchange
 * finish or cancel callbacks post an empty message to a handler bound to the main looper, and
 * refreshIndicator redraws the numbered page dots after each swipe.
 */
package com.fenneza.traffic.surface.view;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenneza.fm.model.TrafficSnapshot;
import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.listener.PushManager;
import com.fenneza.fm.dao.buried.BuriedReporter;
import com.fenneza.fm.dao.payload.ReportRecord2;
import com.fenneza.lib.statistics.PhoneIdentity;
import com.fenneza.traffic.surface.ActiveExchangeActivity;
import com.fenneza.traffic.surface.BankDownLoadApp;
import com.fenneza.traffic.surface.R;
import com.fenneza.traffic.surface.RegisterActivity;
import com.fenneza.traffic.surface.ReviseActivity;
import com.fenneza.traffic.surface.active.ActiveTrafficManager;
import com.fenneza.traffic.surface.active.exchange.ExchangeInfo;
import com.fenneza.traffic.surface.active.exchange.ExchangeListener;
import com.fenneza.traffic.surface.common.BaseActivity;
import com.fenneza.traffic.surface.common.ViewInit;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 活动兑换界面
 */
public class ActivePagerView extends ViewInit implements OnPageChangeListener,
		OnClickListener, ExchangeListener {

	/**
	 * Records that buildPages turns into pages; when this is null, only the "no activity" page is
	 * built.
	 */
	List<ReportRecord2> activeItems;
	List<View> pageViews;
	ViewPager viewPager;
	PagerAdapter pagerAdapter;
	LinearLayout indexContainer;
	private AnimationDrawable loadingAnimation;

	/**
	 * Static, so every instance shares it; loadPages resets it to 0 and buildPages sets it to the
	 * index of the page whose code equals selectedActiveId.
	 */
	static int selectedPosition;

	/**
	 * Formats an item's endTime in milliseconds as month, day, hour and minute for the deadline
	 * text.
	 */
	static final DateFormat deadlineFormat = new SimpleDateFormat("MM月dd日 HH:mm");

	/**
	 * Attendee text views of exchange and type 11 pages, keyed by activity code.
	 */
	SparseArray<TextView> attendeeViews;
	/**
	 * Follower-count text views of follow pages, keyed by activity code; onClick updates them when
	 * the follow button is tapped.
	 */
	SparseArray<TextView> followedViews;
	/**
	 * Follower count per activity code; SparseIntArray.get returns 0 for a code that has no entry
	 * yet.
	 */
	SparseIntArray followCounts;

	/**
	 * Holds only the deadline view of the last page built with a deadline, because each such page
	 * overwrites it.
	 */
	TextView deadlineView;
	/**
	 * Holds the button of the last active exchange page built; onResume relabels only this one.
	 */
	Button actionButton;

	/**
	 * Activity code whose page index buildPages stores in selectedPosition.
	 */
	public int selectedActiveId;

	Handler handler;

	public ActivePagerView(BaseActivity activity) {
		super(activity);
		// Bound to the main looper, so messages posted from onFinish or onCancel are handled on
		// the UI thread whichever thread posts them.
		handler = new ActivePagerHandler(this, Looper.getMainLooper());
	}

	/**
	 * 根据活动列表生成各page
	 */
	static void buildPages(ActivePagerView view) {
		// A null list skips the loop and falls through to the single "no activity" page at the
		// end.
		if (view.activeItems != null) {
			// The maps are rebuilt on every call, so entries from an earlier build are dropped.
			view.attendeeViews = new SparseArray<TextView>();
			view.followedViews = new SparseArray<TextView>();
			view.followCounts = new SparseIntArray();
			for (ReportRecord2 item : view.activeItems) {
				int code = item.code;
				byte status = item.status;
				// A count task starts for each record, including records that get no page, such as
				// status 0 with type 7.
				new FollowCountTask(view, code, status).execute();
				// selectedPosition takes the number of pages built so far, which is where this
				// item's page is added.
				if (item.code == view.selectedActiveId) {
					selectedPosition = view.pageViews.size();
				}
				// Status 0 with type 1 is an open exchange activity.
				if (item.status == 0 && item.type == 1) {
					//兑换活动
					View page = view.activity.getLayoutInflater().inflate(
							R.layout.active_home_exchange, null);
					// Alpha 127 makes the image backdrop about half transparent; 255 keeps the
					// info panel fully opaque.
					page.findViewById(R.id.active_home_img_container).getBackground().setAlpha(127);
					page.findViewById(R.id.active_home_info_content).getBackground().setAlpha(255);
					((TextView) page.findViewById(R.id.active_home_info_desc)).setText(item.desc);
					view.attendeeViews.put(item.code,
							(TextView) page.findViewById(R.id.active_home_attendee));
					view.deadlineView = (TextView) page.findViewById(R.id.active_home_info_deadline);
					view.actionButton = (Button) page.findViewById(R.id.active_home_info_button);
					ActiveTrafficManager exchange = ActiveTrafficManager.getInstance();
					view.deadlineView.setText(view.activity.getString(R.string.active_home_info_deadline)
							+ deadlineFormat.format(new Date(item.endTime)));
					// The button is enabled just before the check, so the "exchanging" label
					// depends only on the manager being active with type 1.
					view.actionButton.setEnabled(true);
					if (exchange != null && exchange.isActive()
							&& ActiveTrafficManager.getType() == 1
							&& view.actionButton.isEnabled()) {
						view.actionButton.setText("正在兑换");
					}
					view.actionButton.setOnClickListener(view);
					// The record travels in the tag so onClick can pass it on to
					// ActiveExchangeActivity.
					view.actionButton.setTag(item);
					PushManager.getInstance();
					// The snapshot is looked up by subscriber ID; a missing snapshot or an rxStart
					// of 0 means no plan is set up.
					TrafficSnapshot setting = AppPreferences.loadTrafficRecord(PhoneIdentity.getSubscriberId());
					//未设置套餐时显示设置入口
					if (setting == null || setting.getRxStart() == 0L) {
						View settingView = page.findViewById(R.id.active_home_setting);
						settingView.setVisibility(View.VISIBLE);
						settingView.getBackground().setAlpha(255);
						// While the setup overlay is shown, the exchange button stops taking
						// clicks and only the setup entry works.
						view.actionButton.setClickable(false);
						settingView.findViewById(R.id.active_home_set).setOnClickListener(view);
					}
					view.pageViews.add(page);
				} else if (item.status == 1 && item.type == 1) {
					//已结束的兑换活动
					View page = view.activity.getLayoutInflater().inflate(
							R.layout.active_home_exchange, null);
					page.findViewById(R.id.active_home_img_container).getBackground().setAlpha(127);
					page.findViewById(R.id.active_home_info_content).getBackground().setAlpha(255);
					((TextView) page.findViewById(R.id.active_home_info_desc)).setText(item.desc);
					Button button = (Button) page.findViewById(R.id.active_home_info_button);
					// An ended exchange keeps a disabled button with no click listener.
					button.setEnabled(false);
					button.setText(R.string.active_home_info_end);
					((TextView) page.findViewById(R.id.active_home_info_deadline))
							.setText(R.string.active_home_info_end);
					view.attendeeViews.put(item.code,
							(TextView) page.findViewById(R.id.active_home_attendee));
					view.pageViews.add(page);
				} else if (item.status == 2) {
					//关注活动
					View page = view.activity.getLayoutInflater().inflate(
							R.layout.active_home_follow, null);
					page.findViewById(R.id.active_home_img_container).getBackground().setAlpha(127);
					page.findViewById(R.id.active_home_follow_content).getBackground().setAlpha(255);
					view.followedViews.put(item.code,
							(TextView) page.findViewById(R.id.active_home_follow_attended));
					((TextView) page.findViewById(R.id.active_home_follow_desc)).setText(item.desc);
					Button button = (Button) page.findViewById(R.id.active_home_follow_button);
					button.setOnClickListener(view);
					// The code is boxed as an Integer because onClick unboxes it to look up follow
					// state and counts.
					button.setTag(Integer.valueOf(item.code));
					// The label reflects the stored follow state for this code when the page is
					// built.
					if (AppPreferences.isFollowedActive(item.code)) {
						button.setText("取消关注");
					} else {
						button.setText(R.string.active_home_info_attention);
					}
					view.pageViews.add(page);
				} else if (item.status == 0 && item.type == 4) {
					//链接活动
					View page = view.activity.getLayoutInflater().inflate(
							R.layout.active_home_url, null);
					page.findViewById(R.id.active_home_img_container).getBackground().setAlpha(127);
					page.findViewById(R.id.active_home_info_content).getBackground().setAlpha(255);
					((TextView) page.findViewById(R.id.active_home_info_desc)).setText(item.desc);
					view.deadlineView = (TextView) page.findViewById(R.id.active_home_info_deadline);
					view.deadlineView.setText(view.activity.getString(R.string.active_home_info_deadline)
							+ deadlineFormat.format(new Date(item.endTime)));
					ImageView picView = (ImageView) page.findViewById(R.id.picurl);
					picView.setImageResource(R.drawable.active_homt_attention);
					((Button) page.findViewById(R.id.active_home_info_button))
							.setOnClickListener(new BrowserOpenListener(view, item));
					// The placeholder image shows until ImageLoadTask replaces it.
					new ImageLoadTask(view, item, picView).execute();
					view.pageViews.add(page);
				} else if (item.status != 0 || item.type != 7) {
					//类型7的活动不生成page
					if (item.status == 0 && item.type == 11) {
						View page = view.activity.getLayoutInflater().inflate(
								R.layout.active_home_fruit, null);
						page.findViewById(R.id.active_home_img_container).getBackground().setAlpha(127);
						page.findViewById(R.id.active_home_info_content).getBackground().setAlpha(255);
						((TextView) page.findViewById(R.id.active_home_info_desc)).setText(item.desc);
						view.attendeeViews.put(item.code,
								(TextView) page.findViewById(R.id.active_home_attendee));
						view.deadlineView = (TextView) page.findViewById(R.id.active_home_info_deadline);
						view.deadlineView.setText(view.activity.getString(R.string.active_home_info_deadline)
								+ deadlineFormat.format(new Date(item.endTime)));
						Button button = (Button) page.findViewById(R.id.active_home_info_button);
						button.setEnabled(true);
						button.setOnClickListener(new ActiveClickListener(view, item));
						view.pageViews.add(page);
					} else if (item.status == 0 && item.type == 12) {
						// The panic-buy view is added to the pages as it is, without inflating a
						// layout here.
						view.pageViews.add(new PanicBuyActiveView(view.activity, item));
					} else if (item.status == 0 && item.type != 1) {
						//其他类型提示更新
						View page = view.activity.getLayoutInflater().inflate(
								R.layout.active_home_self_update, null);
						page.findViewById(R.id.active_home_img_container).getBackground().setAlpha(127);
						page.findViewById(R.id.active_home_update_content).getBackground().setAlpha(255);
						((TextView) page.findViewById(R.id.active_home_update_desc)).setText(item.desc);
						page.findViewById(R.id.active_home_update_button).setOnClickListener(view);
						view.pageViews.add(page);
					}
				}
			}
			// If every record was skipped, a "no activity" page still gives the pager one page.
			if (view.pageViews.size() == 0) {
				View page = view.activity.getLayoutInflater().inflate(
						R.layout.active_home_no_active, null);
				page.findViewById(R.id.active_home_img_container).getBackground().setAlpha(127);
				page.findViewById(R.id.active_home_no_active_content).getBackground().setAlpha(255);
				view.pageViews.add(page);
			}
			return;
		}
		// Reached only when activeItems is null.
		View page = view.activity.getLayoutInflater().inflate(
				R.layout.active_home_no_active, null);
		page.findViewById(R.id.active_home_img_container).getBackground().setAlpha(127);
		page.findViewById(R.id.active_home_no_active_content).getBackground().setAlpha(255);
		view.pageViews.add(page);
	}

	/**
	 * 加载所有page
	 */
	public final void loadPages() {
		pageViews = new ArrayList<View>();
		// Cleared here because the field is static and would otherwise keep the index from an
		// earlier build.
		selectedPosition = 0;
		viewPager = (ViewPager) activity.findViewById(R.id.active_home_viewpager);
		indexContainer = (LinearLayout) activity.findViewById(R.id.active_home_index);
		ImageView loading = (ImageView) activity.findViewById(R.id.active_list_loading_img);
		// The loading image may be absent from the current layout, so the animation starts only
		// when it is found.
		if (loading != null) {
			loading.setImageResource(R.drawable.newloading);
			loadingAnimation = (AnimationDrawable) loading.getDrawable();
			loadingAnimation.start();
		}
		long startTime = System.currentTimeMillis();
		new ActiveListLoadTask(this, startTime).execute();
	}

	/**
	 * 刷新选择器
	 */
	public final void refreshIndicator() {
		int count = pageViews.size();
		// With fewer than two pages the indicator stays hidden but still takes up its space.
		if (count < 2) {
			indexContainer.setVisibility(View.INVISIBLE);
		} else {
			int position = viewPager.getCurrentItem();
			indexContainer.setVisibility(View.VISIBLE);
			// The dots are rebuilt from scratch and numbered from 1; with 3 pages and current item
			// 1, the dot labelled "2" is enlarged and uses the selected background.
			indexContainer.removeAllViews();
			for (int i = 0; i < count; i++) {
				View v = activity.getLayoutInflater().inflate(
						R.layout.active_home_index_item, null);
				ImageView img = (ImageView) v
						.findViewById(R.id.active_home_index_img);
				TextView txt = (TextView) v
						.findViewById(R.id.active_home_index_txt);
				txt.setText(String.valueOf(i + 1));
				if (position == i) {
					txt.setTextSize(12);
					img.setBackgroundResource(R.drawable.active_index_selected);
				} else {
					img.setBackgroundResource(R.drawable.active_index_normal);
				}
				indexContainer.addView(v);
			}
		}
	}

	public final List<View> getPageViews() {
		return pageViews;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent;
		switch (arg0.getId()) {
		case R.id.active_home_set:
			intent = new Intent(activity, ReviseActivity.class);
			intent.putExtra("fromActive", true);
			activity.startActivity(intent);
			break;
		//点击登录或更换号码之类
		case R.id.active_home_info_button:
			// Without a stored encoded phone number the user must register before any exchange.
			if (TextUtils.isEmpty(AppPreferences.getEncodedPhoneNum())) {
				intent = new Intent(activity, RegisterActivity.class);
				activity.startActivity(intent);
			} else {
				// The tag was set to the record when the exchange page was built.
				ReportRecord2 activeContent = (ReportRecord2) arg0.getTag();
				BuriedReporter.reportActiveDetail(
						1012, activeContent.code);
				/* 跳转到活动兑换界面 */
				intent = new Intent(activity, ActiveExchangeActivity.class);
				intent.putExtra("active_content", activeContent);
				activity.startActivity(intent);
			}
			break;
			//关注
		case R.id.active_home_follow_button:
			Button b = (Button) arg0;
			// Disabled against repeated taps; the button itself is handed to FollowTask together
			// with the previous follow state.
			b.setEnabled(false);
			int activeId = (Integer) arg0.getTag();
			boolean isFollowed = AppPreferences.isFollowedActive(activeId);
			//follow view
			TextView fv = followedViews.get(activeId);
			if (isFollowed) {
				b.setText("取消关注中...");
				if (fv != null) {
					// The count changes before the request runs; with 10 followers, unfollowing
					// shows 9, and a code with no stored count starts from 0.
					int count = followCounts.get(activeId);
					fv.setText(activity.getString(
							R.string.active_home_follow_attention, --count));
					followCounts.put(activeId, count);
				}
			} else {
				b.setText("关注中...");
				if (fv != null) {
					int count = followCounts.get(activeId);
					fv.setText(activity.getString(
							R.string.active_home_follow_attention, ++count));
					followCounts.put(activeId, count);
				}
			}
			// isFollowed was read before the tap, so it tells FollowTask which way to switch.
			activity.executeTask(new FollowTask(this,
					activity,
					isFollowed,
					activeId,
					b));
			break;
			//点击更新 check update
		case R.id.active_home_update_button:
			b = (Button) arg0;
			// Disabled and relabelled before the update check starts, so the tap is not repeated.
			b.setEnabled(false);
			b.setText("正在检查更新...");
			activity.networkCallback.execute(true);
			break;
		case R.id.active_bank_size_button:
			// This button's tag must hold a ReportRecord2, because its code is reported before the
			// bank download screen opens.
			ReportRecord2 object = (ReportRecord2) arg0.getTag();
			BuriedReporter.reportActiveDetail(
					1012, object.code);
			intent = new Intent(activity, BankDownLoadApp.class);
			activity.startActivity(intent);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int stated) {
		// Redraws the dots once per swipe, when the pager starts settling.
		if (stated == ViewPager.SCROLL_STATE_SETTLING) {
			refreshIndicator();
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	@Override
	public void onResume() {
		// Reapplies the "exchanging" label when the screen comes back and an exchange of type 1 is
		// still running.
		ActiveTrafficManager exchange = ActiveTrafficManager.getInstance();
		if (exchange != null && exchange.isActive()) {
			if (ActiveTrafficManager.getType() == 1) {
				if (actionButton != null && actionButton.isEnabled()) {
					actionButton.setText("正在兑换");
				}
			}
		}
	}

	@Override
	public final void onProgress(ExchangeInfo exchange) {
	}

	@Override
	public final void onFinish(ExchangeInfo exchange) {
		// Posts an empty message; the handler decides what to do with it on the main thread.
		handler.obtainMessage().sendToTarget();
	}

	@Override
	public final void onCancel(ExchangeInfo exchange) {
		handler.obtainMessage().sendToTarget();
	}

	@Override
	public final void onExchangePause() {
	}

}
