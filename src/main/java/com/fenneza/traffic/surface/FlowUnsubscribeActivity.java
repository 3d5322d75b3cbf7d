/*
 * Lists the plans that can be unsubscribed. onCreate inflates the layout, binds an
 * UnsubscribeListAdapter and an item-click listener to the list, and wires the go-detail button.
 * It then starts an UnsubscribeListLoader through executeTask. The go-detail button opens
 * FlowUnsubscribeDetaillActivity for the plan at selectedPosition and passes on the "from" value
 * this screen received.
 */
package com.fenneza.traffic.surface;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenneza.traffic.surface.common.BaseHeaderActivity;

/**
 * 业务退订
 * 
 * 
 */
public class FlowUnsubscribeActivity extends BaseHeaderActivity {

	// 当前选中的项
	int selectedPosition = 0;
	private int fromType;
	View unsubscribeNoDataView;
	View noNetworkView;
	View loadingView;
	LinearLayout contentLayout;
	private ListView listView;
	UnsubscribeListAdapter adapter;
	private View headerView;
	LinearLayout detailLayout;
	TextView noDataText;
	/**
	 * Starts true, and markFirstLoadDone sets it false.
	 */
	boolean firstLoad = true;

	void markFirstLoadDone() {
		firstLoad = false;
	}

	/**
	 * The cast requires flow_rank_load to be an animation set resource; the animation starts
	 * before the loading view is made visible.
	 */
	void showDataLoading() {
		ImageView loadingImage = (ImageView) loadingView.findViewById(R.id.flow_rank_loading);
		Animation animation = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.flow_rank_load);
		animation.setInterpolator(new LinearInterpolator());
		loadingImage.startAnimation(animation);
		loadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * getAnimation is null when no animation was started, so hiding works even without a prior
	 * showDataLoading.
	 */
	void hideDataLoading() {
		ImageView loadingImage = (ImageView) loadingView.findViewById(R.id.flow_rank_loading);
		if (loadingImage.getAnimation() != null) {
			loadingImage.getAnimation().cancel();
		}
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public final View createContentView() {
		LinearLayout linear = new LinearLayout(this);
		linear.setOrientation(LinearLayout.VERTICAL);
		return linear;
	}

	@Override
	public void onClickEvent(View v) {
		super.onClickEvent(v);
		switch (v.getId()) {
		// selectedPosition starts at 0, so without a change the plan that adapter.getPlan returns
		// for position 0 is sent.
		case R.id.plan_unsubscribe_go_detail:
			Intent intent = new Intent(this, FlowUnsubscribeDetaillActivity.class);
			intent.putExtra("from", fromType);
			intent.putExtra("unsubscribePlan", adapter.getPlan(selectedPosition));
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupHeader(false);
		setTitle("业务退订");
		// Falls back to 2 when absent and is forwarded unchanged to the detail screen.
		fromType = getIntent().getIntExtra("from", 2);
		View view = inflater.inflate(R.layout.flow_unsubscribe_activity,
				null);
		// 列表头布局
		headerView = view.findViewById(R.layout.flow_unsubscribe_header);
		TextView textView = (TextView) view
				.findViewById(R.id.flow_unsubscribe_info);
		String str = getString(R.string.flow_unsubscribe_str);
		Spannable span = new SpannableString(str);
		// The span covers characters 35 to 40, so the string resource must be at least 40
		// characters long, or setSpan throws. LinkMovementMethod is set so that clickable spans in
		// the text react to touches.
		span.setSpan(new UnsubscribeInfoSpan(this), 35, 40,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setText(span);
		// 数据加载中
		loadingView = view.findViewById(R.id.data_loading);
		// 无退订套餐
		unsubscribeNoDataView = view.findViewById(R.id.unsubscribe_nodata);
		// 无退订套餐时的提示文字
		noDataText = (TextView) view.findViewById(R.id.flow_unsubscribe_nodata);
		// 无网络
		noNetworkView = view.findViewById(R.id.no_network);
		contentLayout = (LinearLayout) view
				.findViewById(R.id.flow_unsubscribe_content);
		listView = (ListView) view.findViewById(R.id.flow_unsubscribe_listview);
		adapter = new UnsubscribeListAdapter(this, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new UnsubscribeItemClickListener(this));
		detailLayout = (LinearLayout) view
				.findViewById(R.id.plan_unsubscribe_detail);
		Button goDetailButton = (Button) view
				.findViewById(R.id.plan_unsubscribe_go_detail);
		goDetailButton.setOnClickListener(this);
		((ViewGroup) contentView).addView(view);
		executeTask(new UnsubscribeListLoader(this, this));
	}
}
