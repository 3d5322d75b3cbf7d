/*
 * Sets up the sliding page. It finds the content area, drawer and overlay views, attaches slide
 * listeners to the drawer, then inflates the wheel content with a WheelInit and a PushViewInit.
 * initViews must run first: it stores the page position and calls initContent, which rebuilds the
 * content and shows the push view for that position. setTrafficData later passes new plan data to
 * the push view, and a tap on the overlay closes the drawer.
 */
package com.fenneza.traffic.surface.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenneza.fm.model.Wrapper;
import com.fenneza.traffic.surface.R;
import com.fenneza.traffic.surface.view.SlidingDrawer;

/**
 * 滑动页 主要用于 初始化 配置圆盘 滑动事件 的UI 
 */
public class SlidingViewInit extends ViewInit implements View.OnClickListener {

	/**
	 * Page position passed to showPush; set by initViews.
	 */
	int position;

	
	boolean isSliding = false;			// 抽屉是否在滑动
	
	ViewGroup contentView;		// 滑动的内容部分
	ImageView drawerIcon;		// 抽屉按钮
	LinearLayout popLayout;			// 抽屉部分
	LinearLayout popClickLayout;	// 遮罩层

	SlidingDrawer drawer;		// 抽屉

	// 流量套餐数据
	public Wrapper trafficInfo;

	// 内容控件初始化
	public WheelInit initContent;
	

	// 推送消息数据
	public PushViewInit pushViewInit;

	public SlidingViewInit(BaseActivity activity) {
		super(activity);
	}

	
	/**
	 * 设置数据
	 */
	public final void setTrafficData(Wrapper apData) {
		// Null data, or data that arrives after release, is ignored and the previous plan stays.
		// Call only after initViews, since pushViewInit and drawer are used without checks.
		if (apData != null && activity != null) {
			this.trafficInfo = apData;
			pushViewInit.plan = this.trafficInfo;
			// While the drawer is open, only the plan is stored and the push view is not redrawn.
			if (!drawer.isOpened()) {
				pushViewInit.showPush(position);
			}
		}
	}

	/**
	 * 初始化滑动后的界面
	 */
	public final void initContent() {
		if (activity != null) {
			if(contentView != null) {
				// Clearing first keeps repeated calls from stacking several inflated layouts.
				this.contentView.removeAllViews();
				this.activity.getLayoutInflater().inflate(R.layout.traffic_layout_sliding_content, this.contentView);
				initContent = new WheelInit(activity);
				initContent.initViews();
				
				pushViewInit = new PushViewInit(activity);
				// trafficInfo is still null here if setTrafficData has not run yet.
				pushViewInit.plan = this.trafficInfo;
				pushViewInit.setSlidingView(this);
				pushViewInit.showPush(position);
			}
		}
	}
	
	/**
	 * 初始化 视图
	 */
	public final void initViews(int position) {
		this.position = position;

		this.contentView = (ViewGroup) this.activity.findViewById(R.id.content);
		drawerIcon = (ImageView) this.activity.findViewById(R.id.drawer_icon);
		popLayout = (LinearLayout) this.activity.findViewById(R.id.pop);
		this.popClickLayout = (LinearLayout) this.activity.findViewById(R.id.pop_click);
		drawer = (SlidingDrawer) this.activity.findViewById(R.id.traffic_layout_drawer);
		drawer.setOnFadeListener(new SlidingFadeListener(this));
		drawer.setOnSlideUpListener(new SlidingUpListener(this));
		drawer.setOnSlideDownListener(new SlidingDownListener(this));
		popClickLayout.setOnClickListener(this);
		// Both layers start out not clickable.
		popLayout.setClickable(false);
		popClickLayout.setClickable(false);
		
		initContent();
	}

	/**
	 * 关闭抽屉
	 */
	public final void closeDrawer() {
		if (drawer != null) {
			drawer.close();
		}
	}

	/**
	 * 抽屉是否是打开状态
	 */
	public final boolean isDrawerOpen() {
		// A drawer not yet looked up counts as closed.
		return drawer != null ? drawer.isOpened() : false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pop_click:
			// 退出
			this.closeDrawer();
			break;
		}
	}
}
