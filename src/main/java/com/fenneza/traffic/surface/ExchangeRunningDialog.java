/*
 * Dialog shown while an exchange is still running, with a fixed title, message and button labels.
 * Confirming closes it and finishes the owning activity; cancelling only closes it and leaves the
 * user on the exchange screen. Neither button calls anything that stops the exchange itself.
 */
package com.fenneza.traffic.surface;

import android.content.Context;
import android.view.View;

import com.fenneza.traffic.surface.view.dialog.BaseDialog;
import com.fenneza.traffic.surface.view.dialog.DialogContent;

final class ExchangeRunningDialog extends BaseDialog {
	final ActiveExchangeVideoProcessActivity activity;

	ExchangeRunningDialog(ActiveExchangeVideoProcessActivity pagerView,
			Context context) {
		super(context);
		this.activity = pagerView;
	}

	@Override
	public final DialogContent buildContent() {
		DialogContent builder = new DialogContent(this);
		builder.title = "流量正在兑换";
		builder.cancelText = "取消";
		builder.confirmText = "知道了";
		builder.message = "点击返回兑换过程仍会继续";
		return builder;
	}

	@Override
	public final void onConfirm(BaseDialog dialog) {
		this.cancel();
		this.activity.finish();
	}

	@Override
	public final View getCustomView() {
		return null;
	}

	@Override
	public final void onCancel(BaseDialog dialog) {
		this.cancel();
	}
}
