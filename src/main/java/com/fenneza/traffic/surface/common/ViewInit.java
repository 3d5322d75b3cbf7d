/*
 * Base for view helpers that hold a host activity; release drops that reference, so later calls
 * see null.
 */
package com.fenneza.traffic.surface.common;

/**
 * 视图初始化
 */
public abstract class ViewInit extends BaseActivity {

	// 主页面Activity
	public BaseActivity activity;

	/**
	 * 重新配置主页面Activity
	 */
	public ViewInit(BaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * 释放资源
	 */
	public void release() {
		if (activity != null) {
			activity = null;
		}
	}
}
