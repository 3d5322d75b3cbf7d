package com.fenneza.traffic.surface;

import android.os.Bundle;
import android.view.ViewGroup;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.traffic.surface.common.BaseActivity;
import com.fenneza.traffic.surface.loading.LoadingClickListener;
import com.fenneza.traffic.surface.loading.LoadingPage;
import com.fenneza.traffic.surface.loading.NetworkIntroPage;
import com.fenneza.traffic.surface.loading.TrafficHome;

/**
 * 主界面：先显示网络提示页，首次使用时再显示套餐设置页，之后是流量首页。
 * 返回键先交给当前页面处理。
 */
public class MainActivity extends BaseActivity {

	/** 抽屉状态：1 收起，2 展开 */
	public static int drawerState;

	/** 反馈面板状态：1 显示，2 隐藏 */
	public static int feedbackState;

	/** 提示页和设置页所在的容器 */
	public ViewGroup contentContainer;

	/** 首页所在的容器 */
	public ViewGroup contentLayout;

	private LoadingClickListener page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		contentContainer = (ViewGroup) findViewById(R.id.main_content_container);
		contentLayout = (ViewGroup) findViewById(R.id.main_content_layout);
		page = new NetworkIntroPage(this);
		new EmptyMainTask(this).execute();
		// 自动检查更新：可选的更新三天内只提示一次
		networkCallback.execute(Boolean.FALSE);
		new PlanSyncThread(this).start();
	}

	/**
	 * 提示页结束：未进入过设置页时显示设置页，否则进入首页
	 */
	public void onIntroFinished() {
		if (AppPreferences.isLoadingFactoryEntered()) {
			showPage(new TrafficHome(this));
		} else {
			showPage(new LoadingPage(this));
		}
	}

	/** 跳过设置页 */
	public void skipLoadingPage() {
		showPage(new TrafficHome(this));
	}

	/** 设置页已保存 */
	public void finishLoadingPage() {
		showPage(new TrafficHome(this));
	}

	/** 还没有设置所在地和运营商，不能校准：回到设置页 */
	public void onCalibrateUnavailable() {
		showPage(new LoadingPage(this));
	}

	private void showPage(LoadingClickListener next) {
		if (page != null) {
			page.teardown();
		}
		contentLayout.removeAllViews();
		while (contentContainer.getChildCount() > 1) {
			contentContainer.removeViewAt(1);
		}
		page = next;
		page.setup();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (page != null) {
			page.refresh();
		}
	}

	@Override
	public void onBackPressed() {
		if (page == null || !page.isReady()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		if (page != null) {
			page.teardown();
		}
		super.onDestroy();
	}
}
