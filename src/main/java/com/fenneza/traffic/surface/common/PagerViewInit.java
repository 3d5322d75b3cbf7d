/*
 * Builds the home screen's pager of traffic-cycle views and wires the bottom navigation buttons to
 * their screens. initViews inflates one or two pages depending on a saved TrafficSnapshot,
 * attaches PagerItemAdapter, sets the two page dots, and starts NoticeLoader and pull-to-refresh
 * handling; it must run before the other methods, since it creates views and viewPager. A click on
 * a cycle view tries calibration, and the bottom buttons open activities or call the subclass hook
 * onCleanupClicked. Red-dot badges are cleared by flags kept in Prefs. requestRefresh posts
 * message 1 to a main-looper handler, so the refresh runs on the UI thread.
 */
package com.fenneza.traffic.surface.common;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.dao.buried.BuriedReporter;
import com.fenneza.fm.listener.PushManager;
import com.fenneza.fm.model.TrafficSnapshot;
import com.fenneza.lib.statistics.PhoneIdentity;
import com.fenneza.lib.prefs.Prefs;
import com.fenneza.traffic.surface.AccountActivity;
import com.fenneza.traffic.surface.ActiveHomeActivity;
import com.fenneza.traffic.surface.FlowRankActivity;
import com.fenneza.traffic.surface.FlowShopMainActivity;
import com.fenneza.traffic.surface.MainActivity;
import com.fenneza.traffic.surface.R;
import com.fenneza.traffic.surface.TrafficBankHomeActivity;
import com.fenneza.traffic.surface.view.TrafficCycleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动页组件。
 */
public abstract class PagerViewInit extends ViewInit implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Bound to the main looper, so its messages are handled on the UI thread whichever thread
     * sends them.
     */
    Handler refreshHandler = new PagerUpdateHandler(this, Looper.getMainLooper());

    // 活动版本;
    String currentActiveVersion = "";

    /**
     * Holds one or two page layouts; the adapter is built from this instance, and updatePointImage
     * reads the size.
     */
    List<View> views;

    PagerAdapter adapter;
    ViewPager viewPager;
    /**
     * Left and right page dots; the left one is selected only while item 0 is current.
     */
    ImageView imageViewLeft;
    ImageView imageViewRight;

    TrafficCycleView cycleView;
    /**
     * Stays null when only one page is built.
     */
    TrafficCycleView nightCycleView;

    /**
     * 构造器。
     * 
     * @param activity
     *            相应的界面。
     */
    public PagerViewInit(BaseActivity activity) {
        super(activity);
    }

    /**
     * 更新指示符。
     */
    private void updatePointImage() {
        // With fewer than two pages both dots are hidden; with two, item 0 selects the left dot
        // and any other item selects the right one, so the dots fit exactly two pages.
        if (views.size() < 2) {
            imageViewLeft.setVisibility(View.GONE);
            imageViewRight.setVisibility(View.GONE);
            return;
        }

        imageViewLeft.setVisibility(View.VISIBLE);
        imageViewRight.setVisibility(View.VISIBLE);

        if (viewPager.getCurrentItem() == 0) {
            imageViewLeft.setImageResource(R.drawable.pager_point_selected);
            imageViewRight.setImageResource(R.drawable.pager_point_normal);
        } else {
            imageViewLeft.setImageResource(R.drawable.pager_point_normal);
            imageViewRight.setImageResource(R.drawable.pager_point_selected);
        }
    }

    public final void initViews() {
        views = new ArrayList<View>();
        imageViewLeft = (ImageView) activity.findViewById(R.id.traffic_pager_point_left);
        imageViewRight = (ImageView) activity.findViewById(R.id.traffic_pager_point_right);
        viewPager = (ViewPager) activity.findViewById(R.id.viewpager);
        RelativeLayout layout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.traffic_layout_pager_cycle,
                null);
        RelativeLayout layout2 = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.traffic_layout_pager_cycle,
                null);
        PushManager.getInstance();

        String subid = PhoneIdentity.getSubscriberId();
        // The snapshot stored under the subscriber id decides the page count below.
        TrafficSnapshot record = AppPreferences.loadTrafficRecord(subid);
       
        // With no snapshot or no rx bytes there is one page in mode 0, and nightCycleView stays
        // null. Otherwise both inflations of the same layout are used, in modes 1 and 2.
        if (record == null || (!record.hasRxBytes())) {
            cycleView = (TrafficCycleView) layout.findViewById(R.id.traffic_pager_cycle);
            cycleView.setMode(0);
            cycleView.setOnClickListener(this);
            views.add(layout);
        } else {
            cycleView = (TrafficCycleView) layout.findViewById(R.id.traffic_pager_cycle);
            cycleView.setOnClickListener(this);
            nightCycleView = (TrafficCycleView) layout2.findViewById(R.id.traffic_pager_cycle);
            nightCycleView.setOnClickListener(this);
            cycleView.setMode(1);
            nightCycleView.setMode(2);
            views.add(layout);
            views.add(layout2);
        }

        // views is complete before the adapter is attached, and updatePointImage then sets the
        // dots for the first item.
        adapter = new PagerItemAdapter(this);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        updatePointImage();
        activity.findViewById(R.id.home_bottom_monitor).setOnClickListener(this);
        activity.findViewById(R.id.home_bottom_active).setOnClickListener(this);
        activity.findViewById(R.id.home_bottom_account).setOnClickListener(this);
        activity.findViewById(R.id.home_bottom_cleanup).setOnClickListener(this);
        activity.findViewById(R.id.home_bottom_flow_bank).setOnClickListener(this);
        activity.findViewById(R.id.home_bottom_order_flow).setOnClickListener(this);
        // Built for its effect; the instance is not kept.
        new PullRefreshTouchListener(this);
        
        // activeVisitVer is written by the active button in onClick; any stored value, even an
        // empty string, hides the active red dot, and the value, or null if never stored, is
        // passed to NoticeLoader.
        String vNum = Prefs.getString("activeVisitVer", null);
        if (vNum != null) {
            activity.findViewById(R.id.active_reddot).setVisibility(View.GONE);                
        }
        NoticeLoader noticeTask = new NoticeLoader(this,vNum);
        noticeTask.execute();
        
        // Once the bank button has been tapped, the flag keeps its badge hidden on later starts.
        boolean isbankvisit = Prefs.getBoolean("isBankVisit", false);
        if(isbankvisit){
            activity.findViewById(R.id.bank_new).setVisibility(View.GONE);
        }
    }

    /**
     * 请求刷新。
     */
    public final void requestRefresh() {
        // Message 1 goes to PagerUpdateHandler on the main looper, so callers need not be on the
        // UI thread.
        refreshHandler.sendEmptyMessage(1);
    }

    /**
     * 当一键清理项被点击时激发该方法。
     */
    public abstract void onCleanupClicked();

    @Override
    public void onClick(View v) {
        // Cycle views are handled before the switch; their id is traffic_pager_cycle, which no
        // case matches, so nothing else runs for them.
        if (v instanceof TrafficCycleView) {
            PushManager.getInstance();
            // Without a phone or a location, calibration is refused through the host, which must
            // be a MainActivity or the cast throws ClassCastException.
            if (PushManager.hasPhoneOrLocation()) {
                ((TrafficCycleView) v).tryCalibrate();
            } else {
                ((MainActivity) activity).onCalibrateUnavailable();
            }
        }

        switch (v.getId()) {
        case R.id.home_bottom_monitor:
            Intent intent = new Intent(activity, FlowRankActivity.class);
            activity.startActivity(intent);
            break;
        case R.id.home_bottom_active:
            // Entry needs a phone number, or else both province and city non-zero; otherwise a
            // toast is shown and no visit is recorded.
            if(TextUtils.isEmpty(AppPreferences.getPhoneNum()) && (AppPreferences.getProvinceInfo()==0||AppPreferences.getCityInfo()==0)){
                Toast.makeText(activity, R.string.active_set_area, Toast.LENGTH_SHORT).show();
                return;
            }
            // currentActiveVersion starts as an empty string, not null, so a first visit stores ""
            // and the next initViews still hides the red dot, because it checks only for null.
            if(currentActiveVersion != null) {
                Prefs.put("activeVisitVer", currentActiveVersion);
            }
            activity.findViewById(R.id.active_reddot).setVisibility(View.GONE);
            Intent intent1 = new Intent(activity, ActiveHomeActivity.class);
            activity.startActivity(intent1);
            BuriedReporter.reportActive(1011);
            break;
        case R.id.home_bottom_flow_bank: // 流量银行;
            Prefs.put("isBankVisit", true);
            activity.findViewById(R.id.bank_new).setVisibility(View.GONE);
            Intent intent2 = new Intent(activity, TrafficBankHomeActivity.class);
            activity.startActivity(intent2);
            break;
        case R.id.home_bottom_order_flow:
            Intent intent3 = new Intent(activity, FlowShopMainActivity.class);
            activity.startActivity(intent3);
            break;
        case R.id.home_bottom_cleanup:
            onCleanupClicked();
            break;
        case R.id.home_bottom_account:
            Intent intent4 = new Intent(activity, AccountActivity.class);
            activity.startActivity(intent4);
            break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        // State 2 is ViewPager.SCROLL_STATE_SETTLING, so the dots change while the page is
        // settling, before the scroll goes idle.
        if (arg0 == 2) {
            updatePointImage();
            viewPager.getCurrentItem();
        }
    }

    /**
     * No per-frame work; the dots are updated only in onPageScrollStateChanged.
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

    }

}
