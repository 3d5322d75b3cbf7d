/*
 * Builds and runs the main traffic screen inside MainActivity's content layout. setup registers
 * with PushManager, inflates the layout, picks a background from the usage state, wires the bottom
 * buttons, builds the pull, pager, sliding and feedback helpers, and starts ActiveStatusLoader. A
 * result of 1 from onResult tears the screen down and runs setup again; teardown releases the
 * helpers and unregisters. isReady and dismissOverlay each clear one open overlay or share flag
 * per call and return true when they did.
 */
package com.fenneza.traffic.surface.loading;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.fenneza.fm.common.AppConfig;
import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.dao.buried.BuriedReporter;
import com.fenneza.fm.dao.payload.ChannelList;
import com.fenneza.fm.dao.payload.PageDetail;
import com.fenneza.fm.dao.revise.ReviseContext;
import com.fenneza.fm.listener.PushManager;
import com.fenneza.fm.listener.ResultListener;
import com.fenneza.traffic.surface.MainActivity;
import com.fenneza.traffic.surface.MoreActivity;
import com.fenneza.traffic.surface.R;
import com.fenneza.traffic.surface.ReviseActivity;
import com.fenneza.traffic.surface.common.FeedbackViewInit;
import com.fenneza.traffic.surface.common.PagerViewInit;
import com.fenneza.traffic.surface.common.PullViewInit;
import com.fenneza.traffic.surface.common.SlidingViewInit;
import com.fenneza.traffic.surface.common.ToastUtil;
import com.fenneza.traffic.surface.common.TrafficFormatter;

public final class TrafficHome extends LoadingClickListener implements ResultListener {
	SlidingViewInit slidingView;
	PagerViewInit pagerView;
	PullViewInit pullView;
	FeedbackViewInit feedbackView;
	/**
	 * The last ActiveStatusLoader result, stored even when its code is not 2000.
	 */
	ChannelList activeInfo;
	View feedbackButton;
	/**
	 * Read from getFeedbackList at construction; ActiveStatusLoader sends it in the query and
	 * compares it with the returned title.
	 */
	String userId;
	/**
	 * Taken from getUsageState in setup; it picks the background and is passed to the pull and
	 * sliding views.
	 */
	private int themeIndex;
	/**
	 * False at construction and set true only by refresh; once true, onResultError no longer opens
	 * ReviseActivity.
	 */
	boolean stopped;

	public TrafficHome(MainActivity mainActivity) {
		super(mainActivity);
		this.userId = AppPreferences.getFeedbackList();
		this.stopped = false;
	}

	
	@Override
	public final void setup() {
		super.setup();
		PushManager.getInstance();
		// Registered under the same key that teardown unregisters.
		PushManager.register("trafficFactory", this);
		this.activity.getLayoutInflater().inflate(R.layout.traffic_layout_main, this.activity.contentLayout);
		this.themeIndex = TrafficFormatter.getUsageState();
		ViewGroup viewGroup = (ViewGroup) this.activity.findViewById(R.id.traffic_layout_main);
		Bitmap bitmap;
		// 0 gives the blue background, 1 yellow, 2 or 3 red; any other value keeps the layout's
		// own background.
		switch (this.themeIndex) {
		case 0:
			bitmap = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.bg_blue);
			viewGroup.setBackgroundDrawable(new BitmapDrawable(bitmap));
			break;
		case 1:
			bitmap = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.bg_yellow);
			viewGroup.setBackgroundDrawable(new BitmapDrawable(bitmap));
			break;
		case 2:
		case 3:
			bitmap = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.bg_red);
			viewGroup.setBackgroundDrawable(new BitmapDrawable(bitmap));
			break;
		}
		this.activity.findViewById(R.id.home_bottom_more).setOnClickListener(this);
		this.feedbackButton = this.activity.findViewById(R.id.home_bottom_feedback);
		this.feedbackButton.setOnClickListener(this);
		this.pullView = new PullViewInit(this.activity);
		this.pagerView = new HomePagerView(this, this.activity);
		this.slidingView = new SlidingViewInit(this.activity);
		this.feedbackView = new HomeFeedbackView(this,this.activity);
		// Every helper is created before any initViews or setup call; the pull view gets
		// themeIndex and a main-looper MainHandler.
		this.pagerView.initViews();
		this.pullView.setup(this.themeIndex, new MainHandler(this, Looper.getMainLooper()));
		this.slidingView.initViews(this.themeIndex);
		this.feedbackView.initViews();
		// The dot starts hidden, so it appears only if the loader shows it.
		this.activity.findViewById(R.id.active_reddot1).setVisibility(View.GONE);
		ActiveStatusLoader activeCheckTask = new ActiveStatusLoader(this);
		activeCheckTask.execute();
	}

	
	@Override
	public final void onResult(int status) {
		// Only status 1 does anything. The helpers are released and the content layout is cleared
		// before setup inflates into it again, so the layout is not added twice; setup also
		// registers with PushManager again under the same key.
		if (status == 1) {
			this.pullView.release();
			this.slidingView.release();
			this.pagerView.release();
			this.activity.contentLayout.removeAllViews();
			setup();
			this.pagerView.requestRefresh();
			ToastUtil.showToast("校准成功");
		}
	}

	
	@Override
	public final boolean onRevise(ReviseContext reviseInfo, PageDetail pageDetail, int error) {
		// Always returns false.
		return false;
	}

	
	@Override
	public final void onResultError(int error, String errorMessage) {
		// ReviseActivity opens with the auto-revise-failed extra only if it was never entered and
		// refresh has not run; zero traffic is recorded first. A toast follows in every case: 2023
		// shows the server message, 2001/2002/2022 ask for the network, anything else reports
		// failure.
		if (!AppPreferences.isReviseActivityEntered() && !this.stopped) {
			Intent reviseIntent = new Intent(this.activity, ReviseActivity.class);
			reviseIntent.putExtra(AppConfig.autoReviseFailedKey, true);
			PushManager.getInstance();
			PushManager.recordTraffic(0L, 0L, 0L, 0L);
			this.activity.startActivity(reviseIntent);
		}
		if (error == 2023) {
			ToastUtil.showToast(errorMessage);
		} else if (error == 2001 || error == 2002 || error == 2022) {
			ToastUtil.showToast("小精灵连不上网络，请主人打开网络");
		} else {
			ToastUtil.showToast("校准失败");
		}
	}
	


	@Override
	public final void teardown() {
		super.teardown();
		// Null checks allow teardown before setup has built the helpers; the feedback view is not
		// released here.
		if (this.pullView != null) {
			this.pullView.release();
		}
		if (this.slidingView != null) {
			this.slidingView.release();
		}
		if (this.pagerView != null) {
			this.pagerView.release();
		}
		PushManager.getInstance();
		PushManager.unregister("trafficFactory");
	}

	
	@Override
	public final void refresh() {
		// The flag is set before the parent's refresh runs.
		this.stopped = true;
		super.refresh();
	}

	
	@Override
	public final boolean isReady() {
		// The parent's result is ignored. Feedback is checked before the drawer, one per call:
		// with both open, the first call hides feedback, the second closes the drawer and the
		// third returns false.
		super.isReady();
		if (this.feedbackView != null && this.feedbackView.isVisible()) {
			this.feedbackView.hideFeedback();
			return true;
		}
		if (this.slidingView != null && this.slidingView.isDrawerOpen()) {
			this.slidingView.closeDrawer();
			return true;
		}
		return false;
	}

	
	public final boolean dismissOverlay() {
		// The feedback share flag is cleared before the sliding content's shareRequested, one per
		// call; initContent may be null.
		if (this.feedbackView != null && this.feedbackView.shared) {
			this.feedbackView.shared = false;
			return true;
		}
		if (this.slidingView != null && this.slidingView.initContent != null
				&& this.slidingView.initContent.shareRequested) {
			this.slidingView.initContent.shareRequested = false;
			return true;
		}
		return false;
	}

	@Override
	public final void onClick(View view) {
		// The parent handles the click first; ids not listed below are ignored here.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.home_bottom_more:
			this.activity.startActivity(new Intent(this.activity, MoreActivity.class));
			break;
		case R.id.home_bottom_feedback:
			BuriedReporter.reportPaint();
			this.feedbackView.showFeedback();
			break;
		case R.id.layout_new_active:
			// Tapping the new-activity banner hides it.
			this.activity.findViewById(R.id.layout_new_active).setVisibility(View.GONE);
			break;
		}
	}
}
