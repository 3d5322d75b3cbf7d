/*
 * Fetches account info on a background thread and applies it to the owning account screen. When
 * the active-traffic manager is not running, two traffic submissions go out before the request. A
 * result with code 2000 fills the balance and flow state and swaps the loading view for the
 * content view. Other codes and failures show an error dialog unless the activity has stopped.
 */
package com.fenneza.traffic.surface;

import android.content.Context;
import android.view.View;

import com.fenneza.fm.dao.payload.FlagRequest;
import com.fenneza.fm.dao.payload.MessageDetail;
import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.traffic.surface.active.ActiveTrafficManager;
import com.fenneza.traffic.surface.active.bank.BankProgressNotifier;
import com.fenneza.traffic.surface.active.exchange.ExchangeManager;
import com.fenneza.traffic.surface.common.BaseAsyncTask;

final class AccountLoadTask extends BaseAsyncTask {
	final AccountActivity activity;

	AccountLoadTask(AccountActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public Object runInBackground() throws ServerErrorException {

		FlagRequest request = new FlagRequest((byte) 2);
		// The two submissions are skipped whenever the active-traffic manager reports it is
		// active.
		boolean isRunning = ActiveTrafficManager.getInstance().isActive();
		if (!isRunning) {
			BankProgressNotifier.submitTraffic(2);
			ExchangeManager.submitTraffic();
		}
		return RemoteApi.accountInfo(request);
	}

	@Override
	public void onError(Exception error) {
		super.onError(error);
		// Errors that arrive after the activity has stopped are dropped silently; otherwise error
		// code 2024 gets its own dialog and everything else gets the network-error dialog.
		if (!activity.stopped) {
			if ((error instanceof ServerErrorException)) {
				ServerErrorException sye = (ServerErrorException) error;
				if (sye.getErrorCode() == 2024) {
					new AccountErrorDialog3(this, activity, sye).show();
					return;
				}
			}
			new NetworkErrorDialog3(this, activity).show();
		}
	}

	@Override
	public void onResult(boolean success, Object data) {
		MessageDetail md = (MessageDetail) data;
		// The base handler always runs first; a null payload then ends the method with no view
		// changes.
		super.onResult(success, md);
		if (md == null) {
			return;
		}
		if (md.code == 2000) {
			activity.balanceFen = md.balanceFen;
			// The recharge threshold is read here and later passed to showFlow as its last
			// argument.
			int remindFen = md.rechargeThreshold;
			activity.flowState = md.status;
			AppPreferences.saveUserId(md.duration);

			activity.rootView
					.findViewById(R.id.account_mobile_fee_obtaining)
					.setVisibility(View.GONE);

			activity.rootView
					.findViewById(R.id.account_mobile_fee_content)
					.setVisibility(View.VISIBLE);

			AccountActivity.showMobileFee(activity, activity.rootView,
					activity.balanceFen);

			AccountActivity.showFlow(activity, activity.rootView,
					remindFen);
		} else if (!activity.stopped) {
			new AccountErrorDialog2(this, activity, md).show();
		}
	}
}
