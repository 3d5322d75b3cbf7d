package com.fenneza.traffic.surface.view;

/**
 * CoverHandler passes gone as true for the light cover and false for the dark one.
 */
public interface OnCoverSwitchListener {

	/**
	 * 遮罩状态切换时调用
	 * 
	 * @param position
	 *            位置
	 * @param gone
	 *            遮罩是否为亮色
	 */
	void onCoverSwitched(int position, boolean gone);
}
