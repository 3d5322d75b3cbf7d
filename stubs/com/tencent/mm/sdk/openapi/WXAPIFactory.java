// Stand-in for the WeChat SDK (com.tencent.mm.sdk): a WeChat handle that never takes a payment.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelpay.PayReq;

public final class WXAPIFactory {
	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInApi(context.getApplicationContext(), appId);
	}

	/**
	 * WeChat counts as installed when its package is on the device. A request it takes is answered
	 * the way WeChat answers: the app's wxapi.WXPayEntryActivity (payments) or wxapi.WXEntryActivity
	 * (the rest) is started with the answer, if the app has one. A share is answered as done; a
	 * payment is always answered as cancelled, so nothing is ever paid.
	 */
	private static final class StandInApi implements IWXAPI {
		private static final String WECHAT_PACKAGE = "com.tencent.mm";
		private static final String EXTRA_ERR_CODE = "wx_stand_in_err_code";
		private static final String EXTRA_TRANSACTION = "wx_stand_in_transaction";

		// The answer to every payment. Not final and not settable: only a test may change it, by
		// reflection.
		private static int payAnswer = BaseResp.ERR_USER_CANCEL;

		private final Context context;
		private String appId;

		StandInApi(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return isWXAppInstalled();
		}

		@Override
		public boolean isWXAppInstalled() {
			try {
				context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		@Override
		public boolean isWXAppSupportAPI() {
			return isWXAppInstalled();
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!isWXAppInstalled()) {
				return false;
			}
			boolean payment = req instanceof PayReq;
			Intent answer = new Intent();
			answer.setClassName(context, context.getPackageName()
					+ (payment ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity"));
			answer.putExtra(EXTRA_ERR_CODE, payment ? payAnswer : BaseResp.ERR_OK);
			answer.putExtra(EXTRA_TRANSACTION, req.transaction);
			answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (context.getPackageManager().resolveActivity(answer, 0) != null) {
				context.startActivity(answer);
			}
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
				return false;
			}
			BaseResp resp = new BaseResp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ERR_USER_CANCEL);
			resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
			handler.onResp(resp);
			return true;
		}
	}
}
