package com.fenneza.traffic.surface.view;

import com.fenneza.traffic.surface.common.BaseActivity;
import com.fenneza.traffic.surface.common.ViewInit;

/**
 * 流量小攻略的视图组件
 */
public class StragetyView extends ViewInit {

	public StragetyView(BaseActivity activity) {
		super(activity);
	}

	/**
	 * 启动组件。攻略界面的视图在 createContentView 中已经绑定，这里没有别的要准备。
	 */
	public final void start() {
	}
}
