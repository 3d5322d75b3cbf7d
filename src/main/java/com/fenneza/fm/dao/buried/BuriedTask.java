/*
 * Runnable that uploads one BuriedBean through BuriedReporter.uploadData, passing 0.
 */
package com.fenneza.fm.dao.buried;

final class BuriedTask implements Runnable {

	private final BuriedBean bean;

	BuriedTask(BuriedBean bean) {
		this.bean = bean;
	}

	@Override
	public final void run() {
		BuriedReporter.uploadData(bean, 0);
	}

}
