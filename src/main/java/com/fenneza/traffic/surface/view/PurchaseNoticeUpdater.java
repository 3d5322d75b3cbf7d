/*
 * Runnable that rebuilds the two-line buyer notice in the view's text buffer and then sends
 * message 1.
 */
package com.fenneza.traffic.surface.view;

import android.text.TextUtils;

import com.fenneza.traffic.surface.common.RandomBuyerName;

/** 最新购买消息更新 */
final class PurchaseNoticeUpdater implements Runnable {

	final PanicBuyActiveView view;

	/**
	 * Holds the name written as the second line on the last run and reused as the next run's first
	 * line; when it is null or empty, the first line gets a fresh random name.
	 */
	String lastNotice;

	PurchaseNoticeUpdater(PanicBuyActiveView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.textBuilder.delete(0, view.textBuilder.length());
		if (TextUtils.isEmpty(lastNotice)) {
			view.textBuilder.append(RandomBuyerName.next());
		} else {
			view.textBuilder.append(lastNotice);
		}
		// Without flowDisplay the buffer holds only a bare name, lastNotice stays unchanged and no
		// message is sent.
		if (view.flowDisplay != null) {
			String amount = view.flowDisplay.value + "" + view.flowDisplay.unit;
            String notice = String.format(" 刚抢购了%1$s流量", amount);
            view.textBuilder.append(notice);
            view.textBuilder.append("\n");
            lastNotice = RandomBuyerName.next();
            view.textBuilder.append(lastNotice);
            view.textBuilder.append(notice);
            view.handler.sendEmptyMessage(1);
		}
	}
}
