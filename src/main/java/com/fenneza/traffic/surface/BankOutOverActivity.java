/*
 * Shows the success screen after traffic is withdrawn (way "1") or given away (way "2"), and picks
 * the title and tip text from the way extra. onCreate also sets BankTrafficManager's started and
 * ready flags to true. The share button posts a way-specific webpage message to WeChat after
 * checking that the app is installed and supports the API. The finish button returns to
 * TrafficBankHomeActivity.
 */
package com.fenneza.traffic.surface;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenneza.traffic.surface.active.bank.BankTrafficManager;
import com.fenneza.traffic.surface.common.BaseHeaderActivity;
import com.fenneza.traffic.surface.common.FeedbackViewInit;
import com.fenneza.traffic.surface.common.ToastUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 提取成功  界面
 *转赠成功界面
 */
public class BankOutOverActivity extends BaseHeaderActivity{
	
	String way;

	@Override
	public final View createContentView() {
		return inflater.inflate(R.layout.active_layout_bankout_over, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupHeader(false);
		// Any way other than "1" or "2" leaves the title and tip unset here, and makes the share
		// button do nothing after its checks.
		way=getIntent().getExtras().getString("way");
		TextView tip=(TextView)findViewById(R.id.active_result_tips);
		if (way.equals("1")) {
			setTitle("提取流量");
			tip.setText(R.string.in_tips2);
		}else if (way.equals("2")) {
			setTitle("转赠流量");
			tip.setText(R.string.in_tips3);
		}
		findViewById(R.id.logo_view_result_share).setOnClickListener(this);
		findViewById(R.id.bankout_over_finishBtn).setOnClickListener(this);
		BankTrafficManager.started=true;
		BankTrafficManager.ready=true;
	}

	@Override
	public void onClickEvent(View v) {
		super.onClickEvent(v);
		switch (v.getId()) {
		case R.id.logo_view_result_share:{
			final IWXAPI msgApi=WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID");
			msgApi.registerApp("YOUR_WECHAT_APP_ID");

			if (!msgApi.isWXAppInstalled()) {
				ToastUtil.showToast("主人，你还未安装微信哦！");
				return;
			}
			
			if (!msgApi.isWXAppSupportAPI()) {
				ToastUtil.showToast("主人，无法连接到微信哦！");
				return;
			}
			
			if (way.equals("1")) {
				// For way "1" the share text includes the size extra followed by M, with 0 used
				// when the extra is absent.
				FeedbackViewInit.shareWebpage("用小精灵提取了"+getIntent().getIntExtra("size", 0)+"M，解我燃眉之急!","流量精灵，为您的流量保驾护航","http://www.app-site.example/lljl/m?from=android",msgApi);
			}else if(way.equals("2")) {
				FeedbackViewInit.shareWebpage("流量可以分享给小伙伴了，即赠即用哦!","流量精灵，为您的流量保驾护航","http://www.app-site.example/lljl/m?from=android",msgApi);
			}
			break;
		}
		case R.id.bankout_over_finishBtn:
			startActivity(new Intent(this, TrafficBankHomeActivity.class));
			finish();
			break;

		default:
			break;
		}
	}
	
	

}
