/*
 * Async request that places a panic-buy order for the view's count and kind and sets the buy
 * button from the reply code. Code 2000 shows the tip dialog and turns the button into the pay
 * button. Codes 8019, 8070 and 8071 disable it with a matching toast, 8073 shows a failure toast,
 * and any other code shows a formatted toast. Errors show NetworkErrorDialog2 unless the activity
 * has stopped.
 */
package com.fenneza.traffic.surface.view;

import android.os.Handler;

import com.fenneza.fm.dao.payload.CountRequest;
import com.fenneza.fm.dao.payload.TrafficStats2;
import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.lib.task.AsyncRequest;
import com.fenneza.traffic.surface.R;
import com.fenneza.traffic.surface.common.ToastUtil;

final class PanicBuyOrderCallback extends AsyncRequest {

	final PanicBuyActiveView view;

	PanicBuyOrderCallback(PanicBuyActiveView view) {
		this.view = view;
	}

	@Override
	public final Object doInBackground(int what, Handler handler, Object extra)
			throws ServerErrorException {
		 return RemoteApi.orderPanicBuy(new CountRequest(this.view.panicBuyInfo.count, this.view.panicBuyInfo.kind));
	}

	@Override
	public final void onError(int what, int errCode, Exception ex) {
		super.onError(what, errCode, ex);
		if (!this.view.activity.stopped) {
            NetworkErrorDialog2 dialog = new NetworkErrorDialog2(this, this.view.activity);
			dialog.show();
		}
	}

	@Override
	public final void onSuccess(int what, Object extra) {
		super.onSuccess(what, extra);
		TrafficStats2 temp = (TrafficStats2) extra;
		// The button is re-enabled and flowUnit is taken from the reply before any code check, so
		// every branch below starts from an enabled button.
		this.view.buyButton.setEnabled(true);
		this.view.flowUnit = temp.fileName;
		if (temp.code == 2000) {
			if (!this.view.activity.stopped) {
				this.view.tipDialog.show();
			}
			this.view.buyButton.setText(R.string.active_home_panic_buy_pay);
			// Tag 3 matches the encoding that PanicBuyInfoCallback uses for its pay state.
			this.view.buyButton.setTag(Byte.valueOf((byte) 3));
		} else if (temp.code == 8019) {
			this.view.buyButton.setEnabled(false);
			this.view.buyButton.setText(R.string.active_home_panic_buy_end);
			ToastUtil.showResToast(R.string.active_home_panic_buy_end);
		} else if (temp.code == 8070) {
			this.view.buyButton.setEnabled(false);
			this.view.buyButton.setText(R.string.active_home_panic_buy_soldout);
            ToastUtil.showResToast(R.string.active_home_panic_buy_tips_soldout);
		} else if (temp.code == 8071) {
			this.view.buyButton.setEnabled(false);
			this.view.buyButton.setText(R.string.active_home_panic_buy_payed);
            ToastUtil.showResToast(R.string.active_home_panic_buy_tips_attended);
		} else if (temp.code == 8073) {
			// Code 8073 disables the button only when blockSize is zero or less; otherwise the
			// button stays enabled.
			if (temp.blockSize <= 0) {
				this.view.buyButton.setEnabled(false);
				this.view.buyButton.setText(R.string.active_home_panic_buy_payed);
			}
            ToastUtil.showResToast(R.string.active_home_panic_buy_tips_failed);
		} else {
            ToastUtil.showFormattedToast(new Object[]{Integer.valueOf(temp.code)});
		}
	}
}
