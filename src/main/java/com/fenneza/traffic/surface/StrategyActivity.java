/*
 * Traffic tips screen. The body text comes from the "stragety" intent extra when present.
 * Otherwise it shows a spinning loading view and runs a StrategyLoader, and the static helpers
 * update the screen from the loaded list, hide the spinner or open a notice dialog. A stored
 * announcement, when not empty, shows as a half-transparent clickable banner. dataList is created
 * in onCreate before buildLayout, and showStrategy clears it, so it must exist before any load
 * completes.
 */
package com.fenneza.traffic.surface;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.dao.payload.AlbumItem;
import com.fenneza.fm.dao.payload.AlbumList;
import com.fenneza.traffic.surface.common.BaseHeaderActivity;
import com.fenneza.traffic.surface.view.StragetyView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 流量小攻略
 * 
 */
public class StrategyActivity extends BaseHeaderActivity {

	TextView bodyText;
	private View rootView;

	List<Map<String, Object>> dataList;
	RelativeLayout loadingLayout;

	private StragetyView stragetyView;
	private ScrollView scrollView;

	/**
	 * The static helpers work on an activity passed in rather than on this, so each call must
	 * supply a live instance.
	 */
	static void showNoticeDialog(StrategyActivity activity) {
		new NoticeDialog(activity, activity).show();
	}

	/**
	 * 显示加载到的第一条攻略
	 */
	static void showStrategy(StrategyActivity activity, AlbumList response) {
		// A null response is ignored. Otherwise dataList is cleared, and only the first album
		// item's path is shown, so an empty or null list clears the data but leaves the body text
		// as it was.
		if (response != null) {
			List<AlbumItem> items = response.albums;
			activity.dataList.clear();
			if (items != null && items.size() > 0) {
				AlbumItem item = items.get(0);
				activity.bodyText.setText(item.path);
			}
		}
	}

	static void hideLoading(StrategyActivity activity) {
		ImageView loadingImg = (ImageView) activity.loadingLayout
				.findViewById(R.id.record_list_loading);
		// Cancels the spinner only if an animation is attached, then hides the whole loading
		// layout.
		if (loadingImg.getAnimation() != null) {
			loadingImg.getAnimation().cancel();
		}
		activity.loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public View createContentView() {

		rootView = inflater.inflate(R.layout.traffic_layout_bank_stragety, null);

		bodyText = (TextView) rootView.findViewById(R.id.stragety_bodyTxt);
		scrollView = (ScrollView) rootView.findViewById(R.id.stragety_scrollview);
		// An alpha of 127 out of 255 makes the background roughly half transparent. The same value
		// is used for the announcement banner.
		scrollView.getBackground().setAlpha(127);
		
		this.loadingLayout = (RelativeLayout) rootView
				.findViewById(R.id.data_loading);

		notifyText = (TextView) rootView.findViewById(R.id.stragety_notify_txt);
		String notifyStr = AppPreferences.getAnnouncementContent();
		notifyLayout = (RelativeLayout) rootView
				.findViewById(R.id.stragety_notify);

		// An empty or null announcement hides the banner, and only a non-empty one gets the prefix
		// text and a click listener.
		if (TextUtils.isEmpty(notifyStr)) {
			notifyLayout.setVisibility(View.GONE);
		} else {
			notifyLayout.getBackground().setAlpha(127);
			notifyText.setText("最新公告：" + notifyStr);
			notifyLayout.setOnClickListener(new StrategyClickListener(this));
		}

		String stragety = this.getIntent().getStringExtra("stragety");

		// Passed text is shown directly and skips the network load. Only a missing or empty extra
		// triggers reload.
		if (!TextUtils.isEmpty(stragety)) {
			bodyText.setText(stragety);
		} else {
			reload();
		}

		return rootView;
	}

	/**
	 * 显示加载中并重新加载攻略
	 */
	final void reload() {
		this.loadingLayout.setVisibility(View.VISIBLE);
		ImageView loadingImg = (ImageView) loadingLayout
				.findViewById(R.id.record_list_loading);

		// The cast requires the animation resource to have a set at its root. The linear
		// interpolator gives the spinner an even speed.
		AnimationSet animSet = (AnimationSet) AnimationUtils.loadAnimation(
				this, R.anim.flow_rank_load);

		Interpolator intpl = new LinearInterpolator();
		animSet.setInterpolator(intpl);
		loadingImg.startAnimation(animSet);
		// Loading starts after the spinner is visible, so the spinner shows while the loader runs.
		new StrategyLoader(this).execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before buildLayout, since a load started during layout building ends in
		// showStrategy, which clears this list.
		dataList = new ArrayList<Map<String, Object>>();
		buildLayout(false, false, false);
		setTitle(getResources().getString(R.string.traffic_bank_stragety_title));

		stragetyView = new StragetyView(this);
		stragetyView.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Declared here but assigned in createContentView.
	 */
	private RelativeLayout notifyLayout;
	private TextView notifyText;
}
