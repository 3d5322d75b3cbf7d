/*
 * Shows a plan's detail page with an unsubscribe action. onCreate reads the plan and the push flag
 * from the intent, reports the visit and inflates the detail layout with its loading, no-data and
 * no-network views. It links part of the order notice text to UnsubscribeSpan and starts
 * PlanDetailLoader for the plan. isInBackground tracks visibility between onStop and onResume, and
 * the unsubscribe button calls processOrder with code 2.
 */
package com.fenneza.traffic.surface;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenneza.fm.dao.buried.BuriedReporter;
import com.fenneza.fm.model.DeliveryRequest;
import com.fenneza.traffic.surface.common.BaseHeaderActivity;

public class FlowPlanDetailActivity extends BaseHeaderActivity {

    private LayoutInflater layoutInflater;
    private LinearLayout rootLayout;

    ////订购详情页面是否已不可见
    public boolean isInBackground;

    /////套餐数据
    private DeliveryRequest plan;

    /////是否是推送
    private boolean isPush;

    /////订购提示文本
    private TextView orderInfoView;


    @Override
    public final View createContentView() {
        rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        return rootLayout;
    }

    View planContent;
    View loadingView;
    View noDataView;
    View noNetworkView;
    /**
     * 套餐 id
     */
    long planId;

    // 显示加载动画
    void showDataLoading() {
        // Shows the loading view and runs the flow_rank_load animation with a linear interpolator,
        // so it plays at a constant rate.
        loadingView.setVisibility(View.VISIBLE);
        ImageView loadingImage = (ImageView) loadingView.findViewById(R.id.flow_rank_loading);
        AnimationSet animation = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.flow_rank_load);
        animation.setInterpolator(new LinearInterpolator());
        loadingImage.startAnimation(animation);
    }

    // 隐藏加载动画
    void hideDataLoading() {
        ImageView loadingImage = (ImageView) loadingView.findViewById(R.id.flow_rank_loading);
        // getAnimation returns null when no animation was started, so the cancel is guarded before
        // the view is hidden.
        if (loadingImage.getAnimation() != null) {
            loadingImage.getAnimation().cancel();
        }
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutInflater = LayoutInflater.from(this);
        setupHeader(false);
        setTitle("套餐详情");

        Intent intent = getIntent();
        plan = (DeliveryRequest) intent.getSerializableExtra("plan");
        // A missing ispush extra counts as a push; the report receives 1 for a push and 2
        // otherwise.
        isPush = intent.getBooleanExtra("ispush", true);

        BuriedReporter.reportShopStart(2, isPush ? 1 : 2);

        View view = layoutInflater.inflate(R.layout.flow_plan_detail_activity, null);
        planContent = view.findViewById(R.id.plan_content);
        loadingView = view.findViewById(R.id.data_loading);
        noDataView = view.findViewById(R.id.plan_nodata);
        noNetworkView = view.findViewById(R.id.no_network);
        View unsubscribe = view.findViewById(R.id.flow_unsubscribe_confirm);

        unsubscribe.setOnClickListener(this);

        orderInfoView = (TextView) planContent.findViewById(R.id.flow_orderinfo_textview);

        String orderInfoStr = getString(R.string.flow_orderinfo_str);
        Spannable spannable = new SpannableString(orderInfoStr);
        // The span covers characters 10 to 14, so the string resource needs at least 15 characters
        // or setSpan throws.
        spannable.setSpan(new UnsubscribeSpan(this), 10, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        orderInfoView.setMovementMethod(LinkMovementMethod.getInstance());
        orderInfoView.setText(spannable);

        rootLayout.addView(view);

        executeTask(new PlanDetailLoader(this, this, plan));
    }


    @Override
    protected void onStop() {
        super.onStop();

        /////Activity已经不可见 所以设置为true
        isInBackground = true;
    }

    @Override
    protected void onResume() {
        /////Activity重新可见后
        isInBackground = false;
        super.onResume();
    }

    @Override
    public void onClickEvent(View v) {

        switch (v.getId()) {
            case R.id.flow_unsubscribe_confirm:
                // Passes the plan taken from the intent, together with code 2.
                processOrder(plan, 2);
                break;
        }
    }
}
