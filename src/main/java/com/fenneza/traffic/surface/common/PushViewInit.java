/*
 * Fills the bottom strip of the sliding panel with either a purchasable plan offer or a line of
 * text. showPush looks up a cached Wrapper by the current push level, starts PushLoader when none
 * is cached and the usage state is non-zero, then inflates one of two layouts. stateType records
 * which text was shown: 0 for the push message under two daily notify counts, 1 for a random joke,
 * 2 for any non-zero type. onClick orders the plan, opens NewFlowShopActivity with it, or, for
 * type 3, opens ReviseActivity, and setSlidingView replaces plan with the sliding view's
 * trafficInfo.
 */
package com.fenneza.traffic.surface.common;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.dao.buried.BuriedReporter;
import com.fenneza.fm.listener.PushManager;
import com.fenneza.fm.model.Wrapper;
import com.fenneza.traffic.surface.NewFlowShopActivity;
import com.fenneza.traffic.surface.R;
import com.fenneza.traffic.surface.ReviseActivity;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 底部推送组件。
 */
public class PushViewInit extends ViewInit implements View.OnClickListener {
    private int pushType;
    public int stateType;
    /**
     * A null plan makes showPush use the text layout; both showPush and setSlidingView overwrite
     * it, and onClick uses whichever call ran last.
     */
    Wrapper plan;
    SlidingViewInit slidingView;

    /**
     * 构造器。
     * 
     * @param activity
     *            相应的界面。
     */
    public PushViewInit(BaseActivity activity) {
        super(activity);
    }

    /**
     * 显示推送信息。
     * 
     * @param type
     *            显示类型。
     */
    public final void showPush(int type) {
        pushType = type;
        Wrapper wrap = null;
        PushManager.getInstance();
        String curPushLevel = AppPreferences.getPushLevel();
        // The cache is used only while it is not expired and both the map and the push level are
        // present; otherwise wrap stays null.
        if (!AppPreferences.isNewPushListExpired()) {
            ConcurrentHashMap<String, Wrapper> map = AppPreferences.getNewPushList();
            if (map != null && curPushLevel != null) {
                wrap = map.get(curPushLevel);
            }
        }

        plan = wrap;
        ViewGroup bottom = (ViewGroup) activity.findViewById(R.id.traffic_layout_sliding_push);
        // The loader runs in the background, and this call still picks its layout from the cached
        // value alone.
        if (plan == null && TrafficFormatter.getUsageState() != 0) {
        	PushLoader pushLoader = new PushLoader(this);
        	pushLoader.execute(1);
        }

        // Type 0 always takes the text layout, even when a plan is cached.
        if (type == 0 || plan == null) {
            bottom.removeAllViews();
            LayoutInflater inflater = activity.getLayoutInflater();
            inflater.inflate(R.layout.traffic_layout_sliding_content_bottom_joke, bottom);
            TextView jokeTextview = (TextView) activity.findViewById(R.id.traffic_sliding_bottom_text);
            jokeTextview.setOnClickListener(this);
            if(type != 0) {
                stateType = 2;
                PushManager.getInstance();
                jokeTextview.setText(PushManager.getPushMessage());
            } else {
                // Fewer than two notify strings today shows the push message; otherwise a random
                // joke is shown, falling back to the push message when the joke is null or empty.
                if(AppPreferences.getNotifyStrTimesToday() < 2) {
                    stateType = 0;
                    PushManager.getInstance();
                    jokeTextview.setText(PushManager.getPushMessage());
                    if(type == 3) {
                        jokeTextview.setOnClickListener(this);
                    }
                } else {
                    stateType = 1;
                    String content = AppPreferences.getRandomJoke();
                    if(!TextUtils.isEmpty(content)) {
                        jokeTextview.setText(content);
                    } else {
                        PushManager.getInstance();
                        jokeTextview.setText(PushManager.getPushMessage());
                    }
                }
            }
            return;
        }else{
            stateType = 2;
        }

        // Clearing the container first keeps repeated calls from stacking layouts.
        bottom.removeAllViews();
        LayoutInflater inflater = activity.getLayoutInflater();
        inflater.inflate(R.layout.traffic_layout_sliding_content_bottom, bottom);

        TextView textView = (TextView) activity.findViewById(R.id.traffic_sliding_push_text);
        TextView trafficText = (TextView) activity.findViewById(R.id.traffic_sliding_push_traffic);
        TextView priceText = (TextView) activity.findViewById(R.id.traffic_sliding_push_price);
        TextView timeText = (TextView) activity.findViewById(R.id.traffic_sliding_push_time);
        trafficText.setTypeface(TrafficResources.getTypeface());
        priceText.setTypeface(TrafficResources.getTypeface());

        textView.setText(plan.title);

        // pageSize is scaled by 1024 in long before formatting (1024 becomes 1048576 bytes), and
        // pageIndex uses integer division by 100, so 1999 shows 19元.
        FormattedSize traffic = TrafficFormatter.formatBytesSmart(plan.request.pageSize * 1024L);
        trafficText.setText(traffic.value + "" + traffic.unit);
        priceText.setText((plan.request.pageIndex / 100) + "元");
        timeText.setText(plan.request.code);

        activity.findViewById(R.id.traffic_sliding_push_order).setOnClickListener(this);
        activity.findViewById(R.id.traffic_sliding_push_layout).setOnClickListener(this);
    }

    /**
     * 设置侧滑组件。
     * 
     * @param slidingView
     *            侧滑组件。
     */
    public final void setSlidingView(SlidingViewInit slidingView) {
        this.slidingView = slidingView;
        // trafficInfo is read once here, so a later reassignment of that field is not seen until
        // another call changes plan.
        this.plan = this.slidingView.trafficInfo;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.traffic_sliding_push_order:
            BuriedReporter.reportPushClick(1);
            // In both plan cases the click is reported first, and the action is then skipped when
            // no plan or request is loaded.
            if (plan != null && plan.request != null) {
                activity.processOrder(plan.request, 1);
            }
            break;
        case R.id.traffic_sliding_push_layout:
            BuriedReporter.reportPushClick(2);
            if (plan != null && plan.request != null) {
                // extra2 is cleared on the request object that plan still holds, so the cleared
                // value persists after the screen is opened.
                plan.request.extra2 = null;
                Intent intent = new Intent(activity, NewFlowShopActivity.class);
                intent.putExtra("plan", plan.request);
                intent.putExtra("ispush", true);
                activity.startActivity(intent);
            }
            break;
        case R.id.traffic_sliding_bottom_text:
            // Only push type 3 reacts; stateType is not consulted.
            if(pushType == 3) {
                Intent intent = new Intent(activity, ReviseActivity.class);
                activity.startActivity(intent);
            }
            break;
        }
    }
}
