package com.fenneza.fm.dao.buried;

/**
 * 升级提示的埋点：1 升级，2 取消
 */
public class BuriedUpdateBean extends BuriedBean {

	public int choice;

	public BuriedUpdateBean(int choice) {
		super(BuriedReporter.EVENT_UPDATE);
		this.choice = choice;
	}
}
