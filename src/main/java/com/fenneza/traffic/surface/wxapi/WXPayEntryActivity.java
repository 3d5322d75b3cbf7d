package com.fenneza.traffic.surface.wxapi;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.sdk.openapi.BaseResp;

/**
 * 微信支付的回调页：把支付结果广播给充值页（pay_result_action）后关闭
 */
public class WXPayEntryActivity extends WXEntryActivity {

	@Override
	public void onResp(BaseResp resp) {
		Intent result = new Intent("pay_result_action");
		result.putExtra("pay_result_is_success", resp.errCode == BaseResp.ERR_OK);
		LocalBroadcastManager.getInstance(this).sendBroadcast(result);
		finish();
	}
}
